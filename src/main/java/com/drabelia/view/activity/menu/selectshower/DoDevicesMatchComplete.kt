/*
 * Completion callback for the device-match flow; it does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal object DoDevicesMatchComplete : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
