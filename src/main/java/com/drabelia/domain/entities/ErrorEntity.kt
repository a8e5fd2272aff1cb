/*
 * Read-only error body whose fields Gson fills from the JSON keys status, code and message.
 */
package com.drabelia.domain.entities

import com.google.gson.annotations.SerializedName

data class ErrorEntity (@SerializedName("status") val status: String,
                        @SerializedName("code") val code: Int,
                        @SerializedName("message") val message: String
)
