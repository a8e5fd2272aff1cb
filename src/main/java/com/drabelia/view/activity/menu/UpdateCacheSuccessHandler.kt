/*
 * Applies the first custom-data entity of a cloud reply to one shower, storing the shower's alias
 * and, for each of the three profiles, a name and an avatar. It then increments the shared counter
 * and asks the presenter to check progress with the map.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.getSerialNumber

import kotlin.jvm.internal.Ref

internal class UpdateCacheSuccessHandler(
    private val handler: UpdateCacheFromCloudHandler,
    private val showerCloudCount: Ref.IntRef,
    private val shower: ShowerModel,
    private val mTempShowers: Ref.ObjectRef<HashMap<String, ShowerModel>>,
    private val showers: ArrayList<ShowerModel>
) : (ArrayList<ThingCustomDataEntity>) -> Unit {
    override fun invoke(response: ArrayList<ThingCustomDataEntity>) {
        // The reply is counted even when it is empty, so the total still advances.
        showerCloudCount.element += 1

        // With an empty response the shower stays as it is in the map.
        if (response.isNotEmpty()) {
            // Fields are assigned in order. An exception, for example when there are fewer than
            // three profiles, silently stops the remaining assignments but keeps those already
            // made.
            try {
                shower.showerAlias = response[0].value.nombre

                // Profile names pass through the presenter's getProfile1Name to getProfile3Name by
                // position. Avatars are copied as they are.
                shower.profiles[0].profileName =
                    handler.presenter.getProfile1Name(response[0].value.perfiles.p1.nombre)
                shower.profiles[0].avatarIndex =
                    response[0].value.perfiles.p1.avatar
                shower.profiles[1].profileName =
                    handler.presenter.getProfile2Name(response[0].value.perfiles.p2.nombre)
                shower.profiles[1].avatarIndex =
                    response[0].value.perfiles.p2.avatar
                shower.profiles[2].profileName =
                    handler.presenter.getProfile3Name(response[0].value.perfiles.p3.nombre)
                shower.profiles[2].avatarIndex =
                    response[0].value.perfiles.p3.avatar
            } catch (ex: Exception) {
            }
            // The shower object is the same one held in the showers list, so its edits show in
            // both places. Putting it again keeps its entry in the map.
            mTempShowers.element[shower.getSerialNumber()] = shower
        }

        // The presenter receives the running count after each reply, not only once at the end.
        handler.presenter.checkUpdatedShowers(showerCloudCount.element, showers, mTempShowers.element)
    }
}
