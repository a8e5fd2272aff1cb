/*
 * Callback taking no arguments; calling it has no effect.
 */
package com.drabelia.view.activity.menu

internal object LinkedDevicesCompleteHandler:()->Unit {

    override fun invoke() {
    }
}
