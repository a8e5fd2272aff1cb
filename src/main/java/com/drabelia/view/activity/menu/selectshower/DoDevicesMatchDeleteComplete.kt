/*
 * Completion callback for deleting a device during matching; it does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal object DoDevicesMatchDeleteComplete : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
