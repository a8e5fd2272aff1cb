/*
 * Combines a token and expiration string with the status and message strings.
 */
package com.drabelia.domain.entities.response

data class RegisterResponse(
    val token: String,
    val expirationDate: String,
    val status: String,
    val message: String
)
