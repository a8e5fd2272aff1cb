/*
 * Turns a map of discovered showers into ShowerModel entries in the presenter's device list. The
 * list starts empty on every call. Online, each shower is sent for registration, and
 * ShowerRegisterSuccess or ShowerRegisterFailure adds its model. Offline, the model is added
 * directly. doDevicesMatch runs once the list holds one entry per discovered shower. Every path
 * reads and writes presenter state, so results from an earlier batch are dropped by the reset at
 * the start.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.sha1
import kotlin.jvm.internal.Ref

internal class DiscoveredShowersHandler(
    val task: DiscoverTask
) : (HashMap<String, String>) -> Unit {
    override fun invoke(discoveredShowers: java.util.HashMap<String, String>) {
        // A successful discovery starts a fresh list and clears the error streak counted by
        // DiscoverRetryHandler.
        task.presenter.mDiscoveredDevices = arrayListOf()
        task.presenter.mDiscoveredDevicesErrorCount = 0
        // With nothing discovered, no model will ever be added, so the match step runs at once
        // instead of waiting for a full list.
        if (discoveredShowers.isEmpty()) {
            task.presenter.doDevicesMatch()
            return
        }

        // The default profiles; each shower model built below gets its own copy of them.
        val profiles: ArrayList<ProfileModel> = arrayListOf()
        profiles.add(
            ProfileModel(
                task.context.getString(
                    R.string.profile1
                ),
                true, "", 0, 0
            )
        )
        profiles.add(
            ProfileModel(
                task.context.getString(
                    R.string.profile2
                ),
                false, "", 0, 1
            )
        )
        profiles.add(
            ProfileModel(
                task.context.getString(R.string.profile3),
                false, "",
                0, 2
            )
        )

        // A mutable counter passed into every registration callback of this batch. Only
        // ShowerRegisterFailure increments it.
        val completedCount = Ref.IntRef()
        completedCount.element = 0

        // Each key is split as in the callbacks: key "ABCDEF" gives "CDEF" and "AB". A key shorter
        // than two characters throws from substring.
        for (shower in discoveredShowers) {
            // Each shower gets its own copied ProfileModel objects, so changing one shower's
            // profiles leaves the others and the defaults alone.
            val showerProfiles = ArrayList(profiles.map { it.copy() })
            // The connection is checked for each shower, so one batch can mix offline entries with
            // registered ones.
            if (!Utils.isInternetAvailable(task.context)) {
                // Without a connection the shower is listed without registering it
                task.presenter.mDiscoveredDevices?.add(
                    ShowerModel(
                        shower.value,
                        shower.key,
                        shower.key.substring(2),
                        shower.key.substring(0, 2),
                        "",
                        "",
                        showerProfiles,
                        false, true, false
                    )
                )

                // With 3 discovered showers, only the third addition, from any path, triggers the
                // match. If the list is null, the size is null and the match never runs.
                if (task.presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                    task.presenter.doDevicesMatch()
                }
            } else {
                // Registration is keyed by the SHA-1 of the shower key. Its callback adds the
                // model later, so the loop does not wait.
                task.presenter.apiThingRegisterUseCase.execute(
                    OnNext = ShowerRegisterSuccess(shower, this, showerProfiles, discoveredShowers, completedCount),
                    OnError = ShowerRegisterFailure(shower, this, showerProfiles, discoveredShowers, completedCount),
                    OnComplete = RegisterDoneCallback,
                    params = APIThingRegisterUseCase.Params(
                        task.presenter.mToken,
                        shower.key.sha1()
                    )
                )
            }
        }
    }
}
