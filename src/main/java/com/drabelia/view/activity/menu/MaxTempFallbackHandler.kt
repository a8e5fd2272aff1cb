/*
 * Second callback MaxTempValuesHandler passes to sendOrder; it ignores its String and builds max
 * values from the first two values.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.usecase.MaxValuesUseCase

internal class MaxTempFallbackHandler(private val outer: MaxTempValuesHandler, private val values: ArrayList<Int>) :(String)->Unit {

    /**
     * With values [255, 80] this sends Params(25, 8, 255, 255, 0, 0), since integer division
     * truncates.
     */
    override fun invoke(response: String) {
        // glass values could not be read: send zeros for them
        outer.presenter.maxValuesUseCase.execute(MaxTempFallbackResultHandler,
                MaxTempFallbackErrorHandler,
                MaxTempFallbackCompleteHandler,
                MaxValuesUseCase.Params( values[0]/10, values[1]/10, values[0], values[0], 0, 0))
    }
}
