/*
 * Completion callback for the IP discovery use case; it does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal object DiscoverIpComplete : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
