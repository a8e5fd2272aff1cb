/*
 * Groups one user's profile fields, with the name nested as a Name.
 */
package com.drabelia.data.net.model

data class UserDetail(
    val guid: String,
    val picture: String,
    val eyeColor: String,
    val name: Name,
    val company: String,
    val email: String,
    val phone: String,
    val about: String
)
