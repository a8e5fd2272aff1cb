/*
 * After a shower is registered, stores its remote id and then registers the shower's custom data
 * under that id. All showers of one batch share successCount, and both the success and the failure
 * path increment it. Whichever answer brings it to mShowers.size finishes the batch. A success
 * saves the showers, while a failure hides the loader and calls errorFunc.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.entities.response.RegisterThingResponse
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import kotlin.jvm.internal.Ref

class RegisterShowerCallback(
    private val parent: SaveShowersCallback,
    private val shower: ShowerModel,
    private val successCount: Ref.IntRef,
    private val mShowers: ArrayList<ShowerModel>
) : (RegisterThingResponse) -> kotlin.Unit {
    override fun invoke(it: RegisterThingResponse) {
        // This must come before the request below, whose params read showerRemoteId with !!.
        shower.showerRemoteId = it.thingId
        parent.presenter.apiThingRegisterCustomDataUseCase.execute(
            {
                successCount.element++

                if (successCount.element == mShowers.size) {
                    parent.presenter.saveShowers(
                        parent.successFunc,
                        mShowers,
                        parent.errorFunc
                    )
                }
            },
            {
                // A failed shower is counted too; if it is the last to answer, the error is reported.
                successCount.element++
                if (successCount.element == mShowers.size) {
                    parent.presenter.hideLoader()
                    parent.errorFunc()
                }
            },
            SaveShowersNoOpAction,
            APIThingCustomDataRegisterUseCase.Params(
                parent.token,
                shower.showerRemoteId!!,
                shower.getThingCustomDataEntityArray()
            )
        )
    }
}
