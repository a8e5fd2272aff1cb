/*
 * Receives the list of linked things, resets presenter.mLinkedDevices, then starts one custom-data
 * fetch per thing. Each fetch's LinkedDeviceCustomDataCallback appends into that list. With no
 * things, doDevicesMatch is called at once instead.
 */
package com.drabelia.view.activity.menu.selectshower

import android.content.Context
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.usecase.APIThingCustomDataUseCase

class LinkedDevicesCallback(
    val presenter: SelectShowerPresenter,
    val context: Context,
    val token: String
) : (ArrayList<ThingEntity>) -> kotlin.Unit {
    override fun invoke(things: ArrayList<ThingEntity>) {
        // The list is replaced before any request starts, so entries from an earlier run never mix
        // with this one.
        presenter.mLinkedDevices = arrayListOf()
        if (things.isEmpty()) {
            presenter.doDevicesMatch()
            return
        }

        things.forEach {
            presenter.apiGetAPIThingCustomDataUseCase.execute(
                LinkedDeviceCustomDataCallback(this, it),
                LinkedDeviceCustomDataErrorCallback,
                LinkedDeviceNoOpAction,
                APIThingCustomDataUseCase.Params(token, it._id)
            )
        }

        presenter.mLinkedDevicesErrorCount = 0
    }
}
