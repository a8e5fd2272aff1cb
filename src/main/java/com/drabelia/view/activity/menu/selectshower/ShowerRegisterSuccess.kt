/*
 * Success callback for registering one discovered shower. It ignores the response body and adds a
 * ShowerModel built from the map entry and its copied profiles. It then runs doDevicesMatch once
 * the presenter's list holds one entry per discovered shower.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.entities.response.RegisterThingResponse
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import kotlin.jvm.internal.Ref

internal class ShowerRegisterSuccess(
    private val shower: Map.Entry<String, String>,
    private val handler: DiscoveredShowersHandler,
    private val profiles: ArrayList<ProfileModel>,
    private val discoveredShowers: HashMap<String, String>,
    private val completedCount: Ref.IntRef
) : (RegisterThingResponse) -> Unit {
    override fun invoke(response: RegisterThingResponse) {
        // The key is split into its tail from index 2 and its first two characters. A key shorter
        // than two characters throws here.
        handler.task.presenter.mDiscoveredDevices?.add(
            ShowerModel(
                shower.value,
                shower.key,
                shower.key.substring(2),
                shower.key.substring(0, 2),
                "",
                "",
                profiles,
                false,
                true,
                false
            )
        )

        // Equal sizes mean every shower of the batch has been added by some path, so the match
        // runs exactly once, on the final addition.
        if (handler.task.presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
            handler.task.presenter.doDevicesMatch()
        }
    }
}
