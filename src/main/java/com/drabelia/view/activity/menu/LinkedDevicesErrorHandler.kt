package com.drabelia.view.activity.menu

internal object LinkedDevicesErrorHandler:(Throwable)->Unit {

    /**
     * The error is received and nothing is done with it.
     */
    override fun invoke(p1: Throwable) {
    }
}
