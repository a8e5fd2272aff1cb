/*
 * Holds a token string and its expiration date, which is kept as text.
 */
package com.drabelia.domain.entities.response

data class LoginResponse(
    val token: String,
    val expirationDate: String
)
