/*
 * Error callback for registering one discovered shower. It still adds that shower's model to the
 * presenter's list, so a failed registration counts toward the full list that triggers
 * doDevicesMatch. The two branches build the same model except for the last flag. That flag is
 * true only when the error message equals Utils.API_REGISTER_ERROR_NOT_FOUND.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.Utils
import kotlin.jvm.internal.Ref

internal class ShowerRegisterFailure(
    private val shower: Map.Entry<String, String>,
    private val handler: DiscoveredShowersHandler,
    private val profiles: ArrayList<ProfileModel>,
    private val discoveredShowers: HashMap<String, String>,
    private val completedCount: Ref.IntRef
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Incremented on every failure, whichever branch follows.
        completedCount.element++
        if (throwable.message == Utils.API_REGISTER_ERROR_NOT_FOUND) {
            // Error message matched API_REGISTER_ERROR_NOT_FOUND, so the model is built with its
            // last flag set to true.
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
                    true
                )
            )

            // The list is complete when its size equals the number of discovered showers. With 2
            // showers, this fires on the second addition, whether that came from success or
            // failure.
            if (handler.task.presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                handler.task.presenter.doDevicesMatch()
            }
        } else {
            // Any other error gives the same model as a successful registration, with the last
            // flag false.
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

            if (handler.task.presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                handler.task.presenter.doDevicesMatch()
            }
        }
    }
}
