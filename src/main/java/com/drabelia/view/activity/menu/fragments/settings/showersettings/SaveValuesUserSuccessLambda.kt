/*
 * Runs after a successful shower register write. It stores the saved maxima through maxValues,
 * with temperature and flow divided by ten (380 becomes 38). It then marks the order as responded,
 * hides progress and reports success.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.usecase.MaxValuesUseCase

internal class SaveValuesUserSuccessLambda(private val outer: SaveValuesSelectionLambda) : (ArrayList<Int>) -> Unit {
    override fun invoke(it: ArrayList<Int>) {
        outer.presenter.maxValues.execute(SaveValuesLastMaxValuesSuccess, SaveValuesLastMaxValuesError, SaveValuesLastMaxValuesDone, MaxValuesUseCase.Params(outer.maxTemp / 10, outer.maxFlow / 10, outer.pauseTime, outer.autoShower, 0, 0))
        outer.presenter.isOrderResponded = true
        outer.presenter.view?.hideProgress()
        outer.presenter.view?.onSaveValuesSuccess()
    }
}
