/*
 * Error callback that ignores its message, hides the progress indicator and reports a save failure
 * to the view.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

class SaveValuesAutoShowerError(private val step: SaveValuesSelectionLambda) : (String) -> Unit {
    override fun invoke(p1: String) {
        step.presenter.view?.hideProgress()
        step.presenter.view?.onSaveValuesError()
    }
}
