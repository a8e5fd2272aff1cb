/*
 * Holds a shower's identity, network address, flags and profile list, and turns it into the
 * single-record ThingCustomDataEntity shape, refreshing each profile's avatar index from its
 * avatar file name first.
 */
package com.drabelia.domain.entities

import com.drabelia.domain.extension.getAvatarIndex

data class ShowerEntity(var showerName: String,
                        var showerAlias: String,
                        var showerId: String?,
                        var showerModel: String?,
                        var showerIpAddr: String?,
                        var showerRemoteId: String?,
                        var profiles: ArrayList<ProfileEntity>,
                        var isSelected: Boolean,
                        var isAvailable: Boolean = false,
                        var isNotRegistered: Boolean = false,
                        var firmwareVersion: String?) {

    fun getThingCustomDataEntityArray(): Array<ThingCustomDataEntity> {
        // Writes the derived index back onto each ProfileEntity, so calling this changes the
        // profiles themselves, not only the result.
        profiles.forEach { it.avatarIndex = it.avatarFilename.getAvatarIndex() }
        // Needs at least three profiles; fewer throws IndexOutOfBoundsException, and any after the
        // third are dropped.
        val perfiles = ThingCustomDataEntity.Perfiles(
            p1 = ThingCustomDataEntity.ProfileThingEntity(
                nombre = profiles[0].profileName,
                avatar = profiles[0].avatarIndex
            ),
            p2 = ThingCustomDataEntity.ProfileThingEntity(
                nombre = profiles[1].profileName,
                avatar = profiles[1].avatarIndex
            ),
            p3 = ThingCustomDataEntity.ProfileThingEntity(
                nombre = profiles[2].profileName,
                avatar = profiles[2].avatarIndex
            )
        )
        // Returns a one-element array; a null showerIpAddr throws NullPointerException at the ip
        // argument.
        return Array(1) {
            ThingCustomDataEntity(
                value = ThingCustomDataEntity.ThingCustomDataInnerEntity(
                    nombre = showerAlias,
                    modelo = showerModel,
                    numSerie = showerId,
                    ip = showerIpAddr!!,
                    perfiles = perfiles
                ),
                key = "",
                id = ""
            )
        }
    }

    /**
     * One-line summary of remote id, id, alias, model and selection; null fields print as "null".
     */
    fun log(): String {
        return "rem:${showerRemoteId}-id:${showerId}-al:${showerAlias}-mod:${showerModel}-sel:${isSelected}"
    }
}
