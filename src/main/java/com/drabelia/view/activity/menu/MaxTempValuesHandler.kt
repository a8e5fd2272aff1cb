/*
 * Takes a list of integers and sends the glassFill order, handing the reply to one of two
 * handlers.
 */
package com.drabelia.view.activity.menu

import com.drabelia.utils.comunication_protocol.glassFill

internal class MaxTempValuesHandler(val presenter:MenuPresenter):(ArrayList<Int>)->Unit {

    override fun invoke(values: ArrayList<Int>) {
        presenter.sendOrder(glassFill, 0, false, 4, 0L, true,
                MaxTempGlassValuesHandler(this, values),
                MaxTempFallbackHandler(this, values))
    }
}
