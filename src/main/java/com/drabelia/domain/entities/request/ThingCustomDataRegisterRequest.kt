/*
 * Holds an array of custom data entities sent together for registration.
 */
package com.drabelia.domain.entities.request

import com.drabelia.domain.entities.ThingCustomDataEntity

data class ThingCustomDataRegisterRequest(
    val values: Array<ThingCustomDataEntity>
)
