/*
 * Carries status, message and the identifier string of a registered thing.
 */
package com.drabelia.domain.entities.response

data class RegisterThingResponse(
    val status: String,
    val message: String,
    val thingId: String)
