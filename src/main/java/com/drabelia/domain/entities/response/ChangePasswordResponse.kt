/*
 * Carries the status and message strings that answer a password change.
 */
package com.drabelia.domain.entities.response

data class ChangePasswordResponse (
    val status: String,
    val message: String
)
