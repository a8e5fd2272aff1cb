/*
 * Holds location strings, and Gson maps the hyphenated "postal-code" JSON key onto postal_code.
 */
package com.drabelia.domain.entities.response

import com.google.gson.annotations.SerializedName

data class CustomDataResponse(
    @SerializedName("country") val country: String,
    @SerializedName("city") val city: String,
    @SerializedName("postal-code") val postal_code: String

)
