/*
 * Registration payload with the same three fields and types as the login request.
 */
package com.drabelia.domain.entities.request

data class RegisterRequest(
  val email: String,
  val password: String,
  val app: String
)
