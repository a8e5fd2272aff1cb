/*
 * Immutable value pairing a string id with a nested model's numeric id and name.
 */
package com.drabelia.domain.entities

data class ThingEntity(
  val _id: String,
  val thingModel: ThingModel
) {
  data class ThingModel(
    val modelId: Int,
    val modelName: String
  )
}
