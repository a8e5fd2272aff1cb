/*
 * One profile entry: its name, selection flag, avatar file and avatar index, and its own position
 * index.
 */
package com.drabelia.domain.models

data class ProfileModel(
    var profileName: String,
    var isSelected : Boolean,
    var avatarFilename: String,
    var avatarIndex: Int,
    var index: Int
)
