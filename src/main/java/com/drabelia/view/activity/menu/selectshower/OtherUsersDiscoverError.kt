/*
 * Error callback for discovering other users' devices; it ignores the throwable.
 */
package com.drabelia.view.activity.menu.selectshower

internal object OtherUsersDiscoverError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // no-op
    }
}
