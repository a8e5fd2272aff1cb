/*
 * Refreshes the showers from the cloud. Each shower is keyed by serial number in a shared map, and
 * one custom-data request is made per shower that has both a token and a remote id. The success
 * and error handlers share a boxed counter and the map, so each reply increments the count and
 * asks the presenter to check progress. For example, with three showers, one lacking a remote id,
 * and a token set, the count starts at 1 and reaches 3 with the second reply.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.utils.getSerialNumber

import kotlin.jvm.internal.Ref

internal class UpdateCacheFromCloudHandler(val presenter: MenuPresenter) : (ArrayList<ShowerModel>) -> Unit {
    override fun invoke(showers: ArrayList<ShowerModel>) {
        val token = presenter.mToken
        // Ref boxes let the separate handler objects change one shared counter and one shared map.
        val showerCloudCount = Ref.IntRef()
        showerCloudCount.element = showers.count { token == null || it.showerRemoteId == null }

        val mTempShowers = Ref.ObjectRef<HashMap<String, ShowerModel>>()
        mTempShowers.element = hashMapOf()

        showers.forEach { shower ->
            mTempShowers.element[shower.getSerialNumber()] = shower

            // Showers without a token or remote id are counted up front and not requested.
            val remoteId = shower.showerRemoteId
            if (token == null || remoteId == null) return@forEach
            presenter.thingCustomDataUseCase.execute(
                UpdateCacheSuccessHandler(this, showerCloudCount, shower, mTempShowers, showers),
                UpdateCacheErrorHandler(this, showerCloudCount, mTempShowers, shower, showers),
                UpdateCacheCompleteHandler,
                APIThingCustomDataUseCase.Params(
                    token,
                    remoteId,
                    false
                )
            )
        }
        // With every shower skipped no reply comes, so the update finishes here.
        if (showers.isNotEmpty() && showerCloudCount.element == showers.size)
            // For an empty list both the count and the size are 0, but the isNotEmpty guard skips
            // this call.
            presenter.checkUpdatedShowers(showerCloudCount.element, showers, mTempShowers.element)
    }
}
