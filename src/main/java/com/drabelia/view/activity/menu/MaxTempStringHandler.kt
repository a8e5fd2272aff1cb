package com.drabelia.view.activity.menu

internal object MaxTempStringHandler:(String)->Unit {

    /**
     * Receives the error text and does nothing with it.
     */
    override fun invoke(error: String) {
    }
}
