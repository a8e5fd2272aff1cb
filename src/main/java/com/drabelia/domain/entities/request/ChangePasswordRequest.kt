/*
 * Request payload holding a single non-null password string.
 */
package com.drabelia.domain.entities.request

data class ChangePasswordRequest(
  val password: String
)
