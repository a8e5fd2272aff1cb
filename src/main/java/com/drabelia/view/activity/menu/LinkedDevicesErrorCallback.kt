/*
 * Throwable handler whose invoke body is empty, so errors are dropped.
 */
package com.drabelia.view.activity.menu

object LinkedDevicesErrorCallback: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        /*do nothing*/
    }
}
