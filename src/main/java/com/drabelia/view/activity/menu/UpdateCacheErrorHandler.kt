/*
 * Records one failed cloud lookup for a shower, then asks the presenter to check progress using
 * the shared counter and map.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.getSerialNumber

import kotlin.jvm.internal.Ref

internal class UpdateCacheErrorHandler(
    private val handler: UpdateCacheFromCloudHandler,
    private val showerCloudCount: Ref.IntRef,
    private val mTempShowers: Ref.ObjectRef<HashMap<String, ShowerModel>>,
    private val shower: ShowerModel, private val showers: ArrayList<ShowerModel>

) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        showerCloudCount.element += 1

        // Only the exact message "Not authorized" removes the shower from the map by serial
        // number. Other errors keep its existing entry.
        if (t.message != null && t.message == "Not authorized") {
            mTempShowers.element.remove(shower.getSerialNumber())
        }

        // This runs after every reply, not only the last, so the presenter receives the running
        // count.
        handler.presenter.checkUpdatedShowers(showerCloudCount.element, showers, mTempShowers.element)
    }
}
