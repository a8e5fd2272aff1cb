/*
 * Sends one request per shower and reports a single outcome once all have finished. Showers
 * without a remote id are registered through apiThingRegisterUseCase with a token built from the
 * shower. Showers with an id have their custom data sent to apiThingRegisterCustomDataUseCase.
 * Every completion goes through requestDone, which shares one counter and one error flag across
 * all requests.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.getSha1ThingToken

class SaveShowersCallback(internal val presenter: SelectShowerPresenter, internal val successFunc: (mShowers: ArrayList<ShowerModel>) -> Unit, internal val errorFunc: () -> Unit, internal val token: String): (ArrayList<ShowerModel>) -> Unit {

    override fun invoke(mShowers: ArrayList<ShowerModel>) {
        // Counts finished requests, failed or not. When it reaches mShowers.size, error is reported
        // if any request failed, else success. An empty list calls neither.
        var successCount = 0
        var hasError = false
        // For example, with three showers and one failed update, the third completion calls
        // hideLoader and then errorFunc.
        fun requestDone() {
            successCount++
            if(successCount == mShowers.size) {
                if(hasError) {
                    presenter.hideLoader()
                    errorFunc()
                } else {
                    // This path does not call hideLoader.
                    successFunc(mShowers)
                }
            }
        }

        mShowers.forEach { shower ->
            if(shower.showerRemoteId.isNullOrEmpty()) {
                presenter.apiThingRegisterUseCase.execute({
                    requestDone()
                }, { error ->
                    // A not-found reply means the shower is not registered yet, as elsewhere.
                    if (error.message != Utils.API_REGISTER_ERROR_NOT_FOUND) hasError = true
                    requestDone()
                }, {

                }, APIThingRegisterUseCase.Params(token, shower.getSha1ThingToken()))
            } else {
                presenter.apiThingRegisterCustomDataUseCase.execute({
                    requestDone()
                }, {
                    // Any update failure counts as an error, with no not-found exception as in
                    // registration.
                    hasError = true
                    requestDone()
                }, {

                }, APIThingCustomDataRegisterUseCase.Params(token, shower.showerRemoteId!!, shower.getThingCustomDataEntityArray()))
            }
        }
    }
}
