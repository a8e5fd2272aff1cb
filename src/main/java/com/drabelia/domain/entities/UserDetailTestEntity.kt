/*
 * Immutable value of five non-null strings describing one user's details.
 */
package com.drabelia.domain.entities

data class UserDetailTestEntity(
  val id: String,
  val name: String,
  val surname: String,
  val phone: String,
  val about: String
)
