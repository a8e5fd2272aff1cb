/*
 * Empty result type that Repository.deleteThing emits; it has no fields or value equality.
 */
package com.drabelia.domain.models.response

class DeleteThingResponseModel
