/*
 * Status and message strings that Repository.editUser emits, with value-based equality.
 */
package com.drabelia.domain.models.response

data class EditUserResponseModel (val status: String, val message: String)
