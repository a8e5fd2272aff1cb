/*
 * Gson maps the JSON keys long and lat here, kept as strings.
 */
package com.drabelia.domain.entities

import com.google.gson.annotations.SerializedName

data class GeoEntity(@SerializedName("long") val longitude: String,
                     @SerializedName("lat") val latitude : String)
