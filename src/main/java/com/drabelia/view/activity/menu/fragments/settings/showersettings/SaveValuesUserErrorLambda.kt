/*
 * Error callback for the shower register write that hides progress and reports the save failure,
 * ignoring the message.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

internal class SaveValuesUserErrorLambda(private val outer: SaveValuesSelectionLambda) : (String) -> Unit {
    override fun invoke(it: String) {
        outer.presenter.view?.hideProgress()
        outer.presenter.view?.onSaveValuesError()
    }
}
