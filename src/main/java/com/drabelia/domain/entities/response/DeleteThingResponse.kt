/*
 * Holds status, message and thingId, and as a plain class it has no generated equals or copy.
 */
package com.drabelia.domain.entities.response

class DeleteThingResponse(val status: String, val message: String, val thingId: String)
