/*
 * Carries the status and message strings that answer a user edit.
 */
package com.drabelia.domain.entities.response

data class EditUserResponse(
    val status: String,
    val message: String
)
