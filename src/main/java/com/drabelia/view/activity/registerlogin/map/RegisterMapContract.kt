package com.drabelia.view.activity.registerlogin.map

/**
 * Presenter requests predictions for typed text; View receives them.
 */
interface RegisterMapContract {

    interface Presenter {
        fun getAddressesPredictions(address: String)
    }

    interface View {
        fun onAddressPredictionsSuccess(predictions: List<String>)
    }

}
