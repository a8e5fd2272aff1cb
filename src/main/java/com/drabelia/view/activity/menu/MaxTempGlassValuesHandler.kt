/*
 * First callback MaxTempValuesHandler passes to sendOrder; it merges the earlier values with the
 * reply's entries 2 and 3.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.usecase.MaxValuesUseCase

internal class MaxTempGlassValuesHandler(private val outer: MaxTempValuesHandler, private val values: ArrayList<Int>) :(ArrayList<Int>)->Unit {

    override fun invoke(response: ArrayList<Int>) {
        // The reply needs four entries. For example, response[2]=600 gives 60.
        outer.presenter.maxValuesUseCase.execute(MaxTempResultHandler,
                MaxTempErrorHandler,
                MaxTempCompleteHandler,
                MaxValuesUseCase.Params( values[0]/10, values[1]/10, values[0], values[0], response[2]/10, response[3]/10))
    }
}
