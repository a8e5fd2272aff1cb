/*
 * Nested data classes describing one custom data record: a key and id around an inner value
 * holding device details and profiles.
 */
package com.drabelia.domain.entities

data class ThingCustomDataEntity(val key: String,
                                 var value: ThingCustomDataInnerEntity,
                                 var id: String?) {

    data class ThingCustomDataInnerEntity(
            val nombre: String,
            val modelo: String?,
            val numSerie: String?,
            val ip: String?,
            val perfiles: Perfiles
    )

    /**
     * Exactly three fixed slots, matching the three profiles ShowerEntity copies in.
     */
    data class Perfiles(
            val p1: ProfileThingEntity,
            val p2: ProfileThingEntity,
            val p3: ProfileThingEntity
    )

    data class ProfileThingEntity(var nombre: String, var avatar: Int)
}
