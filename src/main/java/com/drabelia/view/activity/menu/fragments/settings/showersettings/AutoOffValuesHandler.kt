package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.usecase.MaxValuesUseCase

/**
 * Stores the received values as max values and passes them
 * to 'finalizeMaxValuesFlow'.
 */
internal class AutoOffValuesHandler(
    private val parent: AutoOffLoader
) : (ArrayList<Int>) -> Unit {
    override fun invoke(values: ArrayList<Int>) {
        parent.presenter.isOrderResponded = true
        parent.presenter.view?.hideProgress()

        // A reply with fewer than four values throws here, so nothing is stored or finalized.
        // Progress was already hidden above.
        try {
            parent.presenter.maxValues.execute(
                EmptySuccessHandler,
                EmptyErrorHandler,
                EmptyCompleteHandler,
                MaxValuesUseCase.Params(
                    values[0] / 10,
                    values[1] / 10,
                    values[3],
                    values[2],
                    0,
                    0
                )
            )
            // Example: [380, 120, 5, 2] gives autoOff 5, pauseTime 2, maxFlow 12, maxTemp 38.
            // Integer division drops the remainder, so 385 also gives 38.
            parent.finalizeMaxValuesFlow?.invoke(values[2], values[3], values[1] / 10, values[0] / 10, -1, 0, 0)
        } catch (e: Exception) {
            // Incomplete responses are left unanswered so the order timeout reports them
            parent.presenter.isOrderResponded = false
        }
    }
}
