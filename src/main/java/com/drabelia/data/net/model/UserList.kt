/*
 * Wraps a mutable list of UserListId entries under the users field.
 */
package com.drabelia.data.net.model

data class UserList(
    val users: ArrayList<UserListId>
)
