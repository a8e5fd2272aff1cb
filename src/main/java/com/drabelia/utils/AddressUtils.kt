/*
 * Wraps Android's Geocoder to turn coordinates into an address and a place name into an address.
 * Each lookup asks for at most one match and returns it, or null when nothing matches or an
 * IOException is thrown. convertAddressToString joins an Address into a single line.
 */
package com.drabelia.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location

import java.io.IOException

fun getAddressFromLocation(context: Context, mLocation: Location): Address? {

    try {
        val geocoder = Geocoder(context)
        val addresses = geocoder.getFromLocation(mLocation.latitude, mLocation.longitude, 1)

        if (addresses != null && addresses.isNotEmpty()) {
            return addresses[0]
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return null
}

fun getLocationFromAddress(context: Context, mLocation: String): Address? {
    try {
        val geocoder = Geocoder(context)
        val addresses = geocoder.getFromLocationName(mLocation, 1)

        if (addresses != null && addresses.isNotEmpty()) {
            return addresses[0]
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return null
}

fun convertAddressToString(address: Address): String {
    var addressText = ""

    val addressesSB = StringBuilder()
    // maxAddressLineIndex is -1 when there are no lines, so the range is empty and the result is
    // an empty string; lines "A" and "B" give "A, B".
    for (i in 0..address.maxAddressLineIndex) {
        addressesSB.append(address.getAddressLine(i))
        if (i < address.maxAddressLineIndex) {
            addressesSB.append(", ")
        }
    }

    addressText = addressesSB.toString()

    return addressText
}
