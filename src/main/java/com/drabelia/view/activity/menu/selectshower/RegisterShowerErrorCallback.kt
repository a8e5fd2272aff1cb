package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.Utils
import kotlin.jvm.internal.Ref

class RegisterShowerErrorCallback(
    private val parent: SaveShowersCallback,
    private val shower: ShowerModel,
    private val successCount: Ref.IntRef,
    private val mShowers: ArrayList<ShowerModel>
) : (Throwable) -> kotlin.Unit {
    override fun invoke(it: Throwable) {
        // Every error counts toward completion. On a not-found error the shower is marked not
        // registered so the batch can still save.
        if (it.message != Utils.API_REGISTER_ERROR_NOT_FOUND) {
            successCount.element++
            if (successCount.element == mShowers.size) {
                parent.presenter.hideLoader()
                parent.errorFunc()
            }
        } else {
            shower.isNotRegistered = true
            successCount.element++

            if (successCount.element == mShowers.size) {
                parent.presenter.saveShowers(
                    parent.successFunc, mShowers, parent.errorFunc
                )
            }
        }
    }
}
