package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.utils.getSerialNumber

import kotlin.jvm.internal.Ref

internal class UpdateCacheFromCloudHandler(val presenter: MenuPresenter) : (ArrayList<ShowerModel>) -> Unit {
    override fun invoke(showers: ArrayList<ShowerModel>) {
        val showerCloudCount = Ref.IntRef()
        showerCloudCount.element = 0

        val mTempShowers = Ref.ObjectRef<HashMap<String, ShowerModel>>()
        mTempShowers.element = hashMapOf()

        // Each shower is seeded before its request, so it survives empty or failed replies. An
        // empty list sends nothing and never reaches checkUpdatedShowers.
        showers.forEach { shower ->
            mTempShowers.element[shower.getSerialNumber()] = shower

            // Throws if mToken or showerRemoteId is null. This stops the remaining showers from
            // being requested.
            presenter.thingCustomDataUseCase.execute(
                UpdateCacheSuccessHandler(this, showerCloudCount, shower, mTempShowers, showers),
                UpdateCacheErrorHandler(this, showerCloudCount, mTempShowers, shower, showers),
                UpdateCacheCompleteHandler,
                APIThingCustomDataUseCase.Params(
                    presenter.mToken!!,
                    shower.showerRemoteId!!,
                    false
                )
            )
        }
    }
}
