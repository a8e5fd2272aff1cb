/*
 * Normalizes the custom data fetched for one linked thing and adds it to the presenter's
 * mLinkedDevices list. Only the first list entry is used. It gets the thing's id. Then, if it has
 * no value, it gets a default value built from the thing model and the three current profile
 * names. If it has a value, each profile name is rewritten when it matches one of four recognized
 * alternative names.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.R
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity

class LinkedDeviceCustomDataCallback(
    private val parent: LinkedDevicesCallback,
    private val thing: ThingEntity
) : (ArrayList<ThingCustomDataEntity>) -> kotlin.Unit {
    /**
     * Runs once for each thing, because LinkedDevicesCallback starts one fetch per thing, and each
     * call appends at most one entry.
     */
    override fun invoke(it: ArrayList<ThingCustomDataEntity>) {
        // An empty result adds nothing, so that thing does not appear in mLinkedDevices.
        if (it.isEmpty()) return

        val thingCustomData = it[0]
        // The entry's id is set from the thing's _id, whatever id the server returned.
        thingCustomData.id = thing._id

        if (thingCustomData.value == null) {
            // The default value takes its model name and model id from the thing, and sets all
            // three profiles to the current localized names, each with 1 as its second argument.
            thingCustomData.value = ThingCustomDataEntity.ThingCustomDataInnerEntity(
                thing.thingModel.modelName,
                "null",
                thing.thingModel.modelId.toString(),
                "",
                ThingCustomDataEntity.Perfiles(
                    ThingCustomDataEntity.ProfileThingEntity(parent.context.getString(R.string.profile1), 1),
                    ThingCustomDataEntity.ProfileThingEntity(parent.context.getString(R.string.profile2), 1),
                    ThingCustomDataEntity.ProfileThingEntity(parent.context.getString(R.string.profile3), 1)
                )
            )
        } else {
            // replace known alternative profile names with the current ones
            thingCustomData.value?.perfiles?.p1?.nombre?.let { currentName ->
                if (currentName == parent.context.getString(R.string.profile1_replace_1_en) ||
                    currentName == parent.context.getString(R.string.profile1_replace_1_es) ||
                    currentName == parent.context.getString(R.string.profile1_replace_2_en) ||
                    currentName == parent.context.getString(R.string.profile1_replace_2_es)
                ) {
                    thingCustomData.value?.perfiles?.p1?.nombre = parent.context.getString(R.string.profile1)
                }
            }
            // p2 and p3 follow the same rule as p1: a null name, or one that matches none of its
            // four alternatives, is left unchanged.
            thingCustomData.value?.perfiles?.p2?.nombre?.let { currentName ->
                if (currentName == parent.context.getString(R.string.profile2_replace_1_en) ||
                    currentName == parent.context.getString(R.string.profile2_replace_1_es) ||
                    currentName == parent.context.getString(R.string.profile2_replace_2_en) ||
                    currentName == parent.context.getString(R.string.profile2_replace_2_es)
                ) {
                    thingCustomData.value?.perfiles?.p2?.nombre = parent.context.getString(R.string.profile2)
                }
            }
            thingCustomData.value?.perfiles?.p3?.nombre?.let { currentName ->
                if (currentName == parent.context.getString(R.string.profile3_replace_1_en) ||
                    currentName == parent.context.getString(R.string.profile3_replace_1_es) ||
                    currentName == parent.context.getString(R.string.profile3_replace_2_en) ||
                    currentName == parent.context.getString(R.string.profile3_replace_2_es)
                ) {
                    thingCustomData.value?.perfiles?.p3?.nombre = parent.context.getString(R.string.profile3)
                }
            }
        }

        // If mLinkedDevices is null the entry is dropped. LinkedDevicesCallback sets it to a fresh
        // list before it starts any fetch.
        parent.presenter.mLinkedDevices?.add(thingCustomData)
    }
}
