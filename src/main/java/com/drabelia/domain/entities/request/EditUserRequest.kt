/*
 * User edit payload for Gson, whose annotations set the wire keys, so postalcode is sent as
 * postal-code.
 */
package com.drabelia.domain.entities.request

import com.google.gson.annotations.SerializedName
import com.drabelia.domain.entities.GeoEntity

/**
 * Geo and name are optional and default to null.
 */
data class EditUserRequest(
  @SerializedName("country") val country: String,
  @SerializedName("city") val city: String,
  @SerializedName("postal-code") val postalcode: String,
  @SerializedName("geo") val geo: GeoEntity? = null,
  @SerializedName("fullname") val name: String? = null
)
