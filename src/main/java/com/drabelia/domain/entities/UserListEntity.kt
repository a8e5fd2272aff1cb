package com.drabelia.domain.entities

/**
 * copy() is shallow, so a copy shares and mutates the same ArrayList instance.
 */
data class UserListEntity(
  val usersId: ArrayList<String>  // List with the users ids
)
