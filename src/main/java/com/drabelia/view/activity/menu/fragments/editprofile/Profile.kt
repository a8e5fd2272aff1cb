/*
 * Holds one editable profile entry and lets Android pass it between components as a Parcelable.
 * The secondary constructor and writeToParcel must handle the five fields in the same order.
 */
package com.drabelia.view.activity.menu.fragments.editprofile

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class for profile item.
 */
data class Profile(
        var profileName: String,
        var isSelected: Boolean,
        var avatarFilename: String,
        var avatarIndex: Int,
        var index: Int) : Parcelable {

    /**
     * Fields are read back in exactly the order writeToParcel writes them. isSelected is true only
     * when 1 was written, and a null string fails the !! check.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt() == 1,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileName)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(avatarFilename)
        parcel.writeInt(avatarIndex)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks up CREATOR to rebuild single Profile instances and arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(parcel)
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }
}
