package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingEntity

internal class LinkedDevicesErrorHandler(
    private val loader: LinkedDevicesHandler,
    private val things: ArrayList<ThingEntity>
):(Throwable)->Unit {

    /**
     * The failed device adds no entry but is counted, so matching still runs once every device has
     * answered.
     */
    override fun invoke(p1: Throwable) {
        loader.deviceAnswered(things)
    }
}
