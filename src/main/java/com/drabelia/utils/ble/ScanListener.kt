/*
 * Receives each BLE scan result from EspBleClient: the device, its signal strength and the raw
 * advertisement bytes.
 */
package com.drabelia.utils.ble

import android.bluetooth.BluetoothDevice

interface ScanListener {
    fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?)
}
