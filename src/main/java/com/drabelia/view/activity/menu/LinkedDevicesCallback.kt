package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity

/**
 * Handles custom data for one thing; matching runs once every thing has answered.
 */
internal class LinkedDevicesCallback(
    private val loader: LinkedDevicesHandler,
    private val thing: ThingEntity,
    private val things: ArrayList<ThingEntity>
): (ArrayList<ThingCustomDataEntity>) -> Unit {
    override fun invoke(it: ArrayList<ThingCustomDataEntity>) {
        // An empty result adds nothing, but it counts as an answer.
        if (it.isEmpty()) {
            loader.deviceAnswered(things)
            return
        }

        // Only the first entry is used; any further entries are ignored.
        val entity = it[0]
        entity.id = thing._id

        if (entity.value == null) {
            // Default value built from the thing's model, with the string "null" as second field
            // and three profiles numbered 1 to 3 with empty names.
            entity.value = ThingCustomDataEntity.ThingCustomDataInnerEntity(
                thing.thingModel.modelName,
                "null",
                thing.thingModel.modelId.toString(),
                "",
                ThingCustomDataEntity.Perfiles(
                    ThingCustomDataEntity.ProfileThingEntity(
                        "",
                        1
                    ),
                    ThingCustomDataEntity.ProfileThingEntity(
                        "",
                        2
                    ),
                    ThingCustomDataEntity.ProfileThingEntity(
                        "",
                        3
                    )
                )
            )
        } else {
            // Each stored profile name passes through the presenter's matching getter before the
            // entity is added.
            entity.value!!.perfiles.p1.nombre = loader.presenter.getProfile1Name(entity.value!!.perfiles.p1.nombre)
            entity.value!!.perfiles.p2.nombre = loader.presenter.getProfile2Name(entity.value!!.perfiles.p2.nombre)
            entity.value!!.perfiles.p3.nombre = loader.presenter.getProfile3Name(entity.value!!.perfiles.p3.nombre)
        }

        loader.presenter.mLinkedDevices?.add(entity)
        // Called after the add, so the entity is already in mLinkedDevices when the handler is
        // told.
        loader.deviceAnswered(things)
    }
}
