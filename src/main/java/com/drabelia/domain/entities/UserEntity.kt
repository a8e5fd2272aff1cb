/*
 * Immutable wrapper around a single integer user id, compared by value.
 */
package com.drabelia.domain.entities

data class UserEntity(
  val userId: Int
)
