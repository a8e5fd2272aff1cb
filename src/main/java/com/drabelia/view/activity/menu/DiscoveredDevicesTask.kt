/*
 * Timer job that turns the entries found by the discovery use case into the presenter's shower
 * models, then asks the presenter to compare them. For each entry it either queries the
 * thing-register API (when online) or adds a model at once (when offline). Each branch appends one
 * model and then checks the list size, so doDevicesMatch runs when the last entry lands, whatever
 * order the asynchronous answers arrive in.
 */
package com.drabelia.view.activity.menu

import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.sha1
import java.util.TimerTask

class DiscoveredDevicesTask(
    private val presenter: MenuPresenter
): TimerTask() {

    /**
     * Only the success handler of the discovery use case acts; its other two handlers are empty
     * and its params are null.
     */
    override fun run() {
        presenter.saveIPDiscoveredUseCase.execute({ discoveredShowers ->
            presenter.mDiscoveredDevices = ArrayList()
            if (discoveredShowers.isNotEmpty()) {
                // The same three-profile list instance is passed to every model built in this run,
                // so a change made through one model's list shows in all of them.
                val profiles = ArrayList<ProfileModel>()
                profiles.add( ProfileModel(presenter.view.context.getString( R.string.profile1), true, "",0, 0) )
                profiles.add( ProfileModel(presenter.view.context.getString( R.string.profile2), false, "",0, 1) )
                profiles.add( ProfileModel(presenter.view.context.getString( R.string.profile3), false, "",0, 2) )

                for (discoveredShower in discoveredShowers) {
                    if (Utils.isInternetAvailable(presenter.view.context)) {
                        // The API is queried with the SHA-1 of the discovered key, and mToken must
                        // be set or the !! throws. Keys need at least two characters: for key
                        // "AB1234" the model gets "1234" and "AB" from the two substrings.
                        presenter.thingRegisterUseCase.execute(
                            OnNext = {
                                presenter.mDiscoveredDevices?.add(ShowerModel(discoveredShower.value, discoveredShower.key, discoveredShower.key.substring(2), discoveredShower.key.substring(0, 2), it.thingId, "", profiles, isSelected = false, isAvailable = true, isNotRegistered = false))
                                if (presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                                    // The size check makes the match run after the final add; with
                                    // three entries it fires on the third.
                                    presenter.doDevicesMatch()
                                }
                            },
                            OnError = { errorThrowable ->
                                if (errorThrowable.message == Utils.API_REGISTER_ERROR_NOT_FOUND) {
                                    // A not-found error marks the device as unregistered: it is
                                    // added with an empty thing id and isNotRegistered true.
                                    presenter.mDiscoveredDevices?.add(ShowerModel(discoveredShower.value, discoveredShower.key, discoveredShower.key.substring(2), discoveredShower.key.substring(0, 2), "", "", profiles, isSelected = false, isAvailable = true, isNotRegistered = true))
                                    if (presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                                        presenter.doDevicesMatch()
                                    }
                                } else {
                                    // Any other error still adds the device, so one failed lookup
                                    // does not stop the count from reaching the target.
                                    presenter.mDiscoveredDevices?.add(ShowerModel(discoveredShower.value, discoveredShower.key, discoveredShower.key.substring(2), discoveredShower.key.substring(0, 2), "", "", profiles, isSelected = false, isAvailable = true, isNotRegistered = false))
                                    if (presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                                        presenter.doDevicesMatch()
                                    }
                                }
                            },
                            OnComplete = { /* do-nothing */ },
                            params = APIThingRegisterUseCase.Params(
                                presenter.mToken!!,
                                discoveredShower.key.sha1()
                            )
                        )
                    } else {
                        // Offline entries are added straight away, with an empty thing id and
                        // isNotRegistered false.
                        presenter.mDiscoveredDevices?.add(
                            ShowerModel(
                                discoveredShower.value, discoveredShower.key,
                                discoveredShower.key.substring(2),
                                discoveredShower.key.substring(0, 2),
                                "", "",
                                profiles, isSelected = false, isAvailable = true, isNotRegistered = false
                            )
                        )
                        if (presenter.mDiscoveredDevices?.size == discoveredShowers.size) {
                            presenter.doDevicesMatch()
                        }
                    }
                }
            } else {
                // With nothing discovered, the match still runs, against an empty list.
                presenter.doDevicesMatch()
            }
        }, { /* do-nothing */ }, { /* do-nothing */ }, null)
    }
}
