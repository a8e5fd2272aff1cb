/*
 * Token, expiration date, status and message that Repository.register emits, all strings.
 */
package com.drabelia.domain.models.response

data class RegisterResponseModel (
    val token: String,
    val expirationDate:
    String,
    val status: String,
    val message: String)
