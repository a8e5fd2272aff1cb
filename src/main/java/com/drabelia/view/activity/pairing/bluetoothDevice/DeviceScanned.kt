/*
 * Holds a scanned Bluetooth device together with its signal strength reading and makes the pair
 * Parcelable, so it can be written to and rebuilt from an Android Parcel.
 */
package com.drabelia.view.activity.pairing.bluetoothDevice

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

data class DeviceScanned(
    val device: BluetoothDevice,
    val rssi: Int
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them, device first and then rssi;
     * the !! throws if the parcel holds a null device.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BluetoothDevice::class.java.classLoader)!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(device, flags)
        parcel.writeInt(rssi)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceScanned> {
        override fun createFromParcel(parcel: Parcel): DeviceScanned {
            return DeviceScanned(parcel)
        }

        override fun newArray(size: Int): Array<DeviceScanned?> {
            return arrayOfNulls(size)
        }
    }
}
