/*
 * Carries a single user id string, the element type of UserList.
 */
package com.drabelia.data.net.model

data class UserListId(
    val id: String
)
