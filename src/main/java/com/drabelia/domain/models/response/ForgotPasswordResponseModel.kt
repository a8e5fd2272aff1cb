/*
 * Status and message strings that Repository.forgotPassword emits, with value-based equality.
 */
package com.drabelia.domain.models.response

data class ForgotPasswordResponseModel (val status: String, val message: String)
