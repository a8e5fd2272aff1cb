/*
 * Payload carrying a single non-null thing token string.
 */
package com.drabelia.domain.entities.request

data class RegisterThingRequest(
  val thingToken: String
)
