/*
 * Error callback for deleting a device during matching; it ignores the throwable.
 */
package com.drabelia.view.activity.menu.selectshower

internal object DoDevicesMatchDeleteError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // no-op
    }
}
