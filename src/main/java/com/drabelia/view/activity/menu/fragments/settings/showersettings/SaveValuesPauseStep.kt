/*
 * Writes step.autoShower as one register at maxShowerTimeHome and, on success, passes itself to
 * SaveValuesPauseTimeStep. Later steps reach the shared save state through its step property. On
 * error it hides the progress indicator and reports a save failure. The result list it receives is
 * not read.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.utils.comunication_protocol.maxShowerTimeHome

class SaveValuesPauseStep(val step: SaveValuesSelectionLambda) : (ArrayList<Int>) -> Unit {
    override fun invoke(p1: ArrayList<Int>) {
        step.presenter.sendOrder(
            maxShowerTimeHome,
            step.autoShower,
            true,
            1,
            mIpAddress = step.mIpAddress,
            disposeAfterFirstResult = true,
            successFunc = SaveValuesPauseTimeStep(this),
            errorFunc = SaveValuesMaxShowerError()
        )
    }

    private inner class SaveValuesMaxShowerError : (String) -> Unit {
        override fun invoke(p1: String) {
            step.presenter.view?.hideProgress()
            step.presenter.view?.onSaveValuesError()
        }
    }
}
