/*
 * Each listener is tied to its own ScanCallback in a map, so stopScanBle stops exactly the scan
 * that startScanBle opened for that listener. A second startScanBle with the same listener
 * replaces the map entry, and stopScanBle then stops only the newer scan.
 */
package com.drabelia.utils.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

/**
 * Runs Android's BLE scan for a ScanListener: each result is handed on as onLeScan.
 */
@SuppressLint("MissingPermission")
object EspBleClient {
    /**
     * Listener-to-callback table; every read and write synchronizes on the map itself.
     */
    private val callbacks = HashMap<ScanListener, ScanCallback>()

    fun startScanBle(listener: ScanListener) {
        // If there is no adapter or no LE scanner, for instance while Bluetooth is off, nothing is
        // stored and no scan starts.
        val scanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner ?: return
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                listener.onLeScan(result.device, result.rssi, result.scanRecord?.bytes)
            }
        }
        synchronized(callbacks) { callbacks[listener] = callback }
        scanner.startScan(callback)
    }

    fun stopScanBle(listener: ScanListener) {
        // remove returns null for a listener with no running scan, so stopping twice, or without
        // starting, does nothing.
        val callback = synchronized(callbacks) { callbacks.remove(listener) } ?: return
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(callback)
    }
}
