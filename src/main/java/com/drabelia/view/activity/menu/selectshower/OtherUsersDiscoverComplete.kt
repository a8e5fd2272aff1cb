/*
 * Completion callback for discovering other users' devices; it does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal object OtherUsersDiscoverComplete : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
