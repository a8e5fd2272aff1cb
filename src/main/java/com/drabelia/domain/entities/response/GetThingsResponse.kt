/*
 * Wraps the array of thing entities returned when things are fetched.
 */
package com.drabelia.domain.entities.response

import com.drabelia.domain.entities.ThingEntity

data class GetThingsResponse (
    val things: Array<ThingEntity>
)
