/*
 * Token and expiration date, both plain strings, that Repository.login emits.
 */
package com.drabelia.domain.models.response

data class LoginResponseModel (val token: String, val expirationDate: String)
