/*
 * Error callback for the pause time write; it ignores its message, hides the progress indicator
 * and reports a save failure.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

class SaveValuesPauseTimeError(private val pauseTimeStep: SaveValuesPauseTimeStep) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        pauseTimeStep.pauseStep.step.presenter.view?.hideProgress()
        pauseTimeStep.pauseStep.step.presenter.view?.onSaveValuesError()
    }
}
