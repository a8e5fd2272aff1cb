/*
 * Requests custom data for each linked device, then starts the presenter's device matching once
 * every request has answered, successfully or not.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.usecase.APIThingCustomDataUseCase

internal class LinkedDevicesHandler(val presenter:MenuPresenter):(ArrayList<ThingEntity>)->Unit {

    /** Custom-data answers so far, empty or failed ones included. */
    private var answered = 0

    /** Counts one device's answer; matching runs once every device has answered. */
    internal fun deviceAnswered(devices: ArrayList<ThingEntity>) {
        if (++answered == devices.size) presenter.doDevicesMatch()
    }

    override fun invoke(devices: ArrayList<ThingEntity>) {
        presenter.mLinkedDevices= ArrayList()
        // Reset for each list, so a count left from an earlier list cannot step past devices.size.
        answered = 0
        if (devices.isEmpty()) {
            // No request is sent here, so deviceAnswered never runs: ++answered would reach 1,
            // never 0.
            presenter.doDevicesMatch()
        }else{
            devices.forEach {
                // mToken must be set before this runs; the !! throws otherwise.
                presenter.thingCustomDataUseCase.execute(LinkedDevicesCallback(this, it, devices),
                        LinkedDevicesErrorHandler(this, devices),
                        LinkedDevicesCompleteHandler,
                        APIThingCustomDataUseCase.Params(presenter.mToken!!, it._id))
            }
        }
    }
}
