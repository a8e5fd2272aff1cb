/*
 * Carries the status and message strings that answer a forgotten-password request.
 */
package com.drabelia.domain.entities.response

data class ForgotPasswordResponse(
    val status: String,
    val message: String
)
