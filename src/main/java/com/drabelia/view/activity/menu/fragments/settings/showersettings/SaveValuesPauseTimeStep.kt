/*
 * Runs after SaveValuesPauseStep succeeds and writes pauseTime as one register at pauseTimeHome.
 * On success it hands over to SaveValuesFlowsStep, and on failure to SaveValuesPauseTimeError. The
 * list it receives is not read.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.utils.comunication_protocol.pauseTimeHome

class SaveValuesPauseTimeStep(val pauseStep: SaveValuesPauseStep) :
    (ArrayList<Int>) -> Unit {
    override fun invoke(p1: ArrayList<Int>) {
        pauseStep.step.presenter.sendOrder(
            pauseTimeHome,
            pauseStep.step.pauseTime,
            true,
            1,
            mIpAddress = pauseStep.step.mIpAddress,
            disposeAfterFirstResult = true,
            successFunc = SaveValuesFlowsStep(this),
            errorFunc = SaveValuesPauseTimeError(this)
        )
    }
}
