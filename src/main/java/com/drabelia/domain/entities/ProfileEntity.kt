/*
 * Holds a profile's name, selection flag, avatar file and index, and position.
 */
package com.drabelia.domain.entities

data class ProfileEntity(
    var profileName: String,
    var isSelected: Boolean,
    var avatarFilename: String,
    var avatarIndex : Int,
    var index: Int
)
