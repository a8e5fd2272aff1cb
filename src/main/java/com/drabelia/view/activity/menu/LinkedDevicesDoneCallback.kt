/*
 * Function object with no arguments whose invoke body is empty, so it does nothing.
 */
package com.drabelia.view.activity.menu

object LinkedDevicesDoneCallback: () -> Unit {
    override fun invoke() {
        /*do nothing*/
    }
}
