/*
 * Holds only a status string that answers a custom data registration.
 */
package com.drabelia.domain.entities.response

data class ThingCustomDataRegisterResponse (
    val status: String
)
