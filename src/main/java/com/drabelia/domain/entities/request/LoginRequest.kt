/*
 * Login payload of email, password and app, all non-null strings.
 */
package com.drabelia.domain.entities.request

data class LoginRequest(
  val email: String,
  val password: String,
  val app: String
)
