/*
 * Payload of email, app and hostName, which is a var so callers may reassign it after
 * construction.
 */
package com.drabelia.domain.entities.request

data class ForgotPasswordRequest(
  val email: String,
  val app: String,
  var hostName: String
)
