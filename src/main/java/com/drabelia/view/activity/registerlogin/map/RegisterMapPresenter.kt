/*
 * Sends typed address text to the predictions use case and passes any non-empty result list to the
 * attached view, which may be null. Empty results are only logged, and the other two lambdas given
 * to execute are empty.
 */
package com.drabelia.view.activity.registerlogin.map

import android.util.Log
import com.drabelia.domain.usecase.AddressPredictionsUseCase

class RegisterMapPresenter(var view: RegisterMapContract.View?, private val addressPredictionsUseCase: AddressPredictionsUseCase) :
        RegisterMapContract.Presenter {

    override fun getAddressesPredictions(address: String) {
        addressPredictionsUseCase.execute({
            if (it.isEmpty()){
                Log.d("bright", "Address Predictions empty")
            } else {
                view?.onAddressPredictionsSuccess(it)
            }
        }, {}, {}, AddressPredictionsUseCase.Params(address))
    }
}
