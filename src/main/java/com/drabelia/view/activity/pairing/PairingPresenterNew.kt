/*
 * Drives Bluetooth LE discovery and BluFi Wi-Fi provisioning for the pairing screen, and reports
 * each outcome to a PairingContract.View. scan() starts a BLE scan that collects devices by
 * address in mTemporaryDevices. A background poll ends the scan once it has run long enough and no
 * new device has appeared lately, then hands the view a list sorted by signal strength. connect()
 * opens a GATT link, and GattCallback finds the BluFi service, builds a BlufiClient and asks for
 * device status. BlufiCallbackMain answers the first status by sending the params stored by
 * configure(), then judges later statuses by SSID. Two java.util.Timer timeouts and shared boolean
 * flags decide when a step that gets no answer counts as a failure.
 */
package com.drabelia.view.activity.pairing

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.SystemClock
import android.util.Log

import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import blufi.espressif.params.BlufiConfigureParams
import blufi.espressif.response.BlufiStatusResponse

import com.drabelia.data.Utils
import com.drabelia.utils.ble.BlufiConstants
import com.drabelia.utils.ble.EspBleClient
import com.drabelia.utils.ble.ScanListener
import com.drabelia.view.activity.pairing.bluetoothDevice.DeviceScanned

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

import org.reactivestreams.Publisher

/**
 * The view is nullable because onDestroy clears it, so every report to it goes through a safe call
 * and is dropped after teardown.
 */
class PairingPresenterNew(var view : PairingContract.View?) : PairingContract.UserActionsListener {
    private val mTag: String = "roca-bt-pairing"
    private var mGatt: BluetoothGatt? = null
    private var mGattCallback: GattCallback? = null
    private var mBlufiClient: BlufiClient? = null
    private var mDevice: DeviceScanned? = null
    private var configureTimer: Timer? = null
    private var connectTimer: Timer? = null
    /**
     * True means the next status response is the initial probe, which triggers sending the
     * configuration instead of being judged as its result.
     */
    private var isFirstTimeStatus: Boolean = false
    /**
     * Set once a configure outcome has been reported, so the 12 s configure timer only reports an
     * error when nothing has answered.
     */
    private var isConfigureResponded: Boolean = false
    /**
     * Set on a successful GATT connection. It stops the 8 s connect timer from reporting, and it
     * makes a failed connection-state callback report an error instead of retrying connect.
     */
    private var isConnectResponded: Boolean = false
    private var isGattConnected: Boolean = false
    private var isFirstTimeConnect: Boolean = true
    private var mParams: BlufiConfigureParams? = null
    private var mContext: Context? = null

    /**
     * Both values come from SystemClock.elapsedRealtime() in milliseconds. scanPrevTime only moves
     * when a device with a new address is found.
     */
    var scanStartTime: Long = 0
    var scanPrevTime: Long = 0

    private var isScanning: Boolean = false
    /**
     * Example: the scan starts at 0 and the last new device appears at 4000 ms. At the 6000 ms
     * tick, 6000 > 5000 but only 2000 ms have passed since that device, so scanning goes on. At
     * 7000 ms, 3000 > 2500, so the scan stops.
     */
    val scanListTime: Long = 5000
    val scanTimeout: Long = 2500

    /**
     * Setting this ends the polling loop and makes the subscriber throw away the final list.
     */
    var destroy: Boolean = false

    /**
     * Keyed by Bluetooth address, so a device that advertises many times is kept once.
     */
    val mTemporaryDevices: HashMap<String, DeviceScanned> = HashMap()
    /**
     * The same list instance handed to the view. It is refilled in place rather than replaced.
     */
    val devicesList: ArrayList<DeviceScanned> = ArrayList()

    private var scanSubscriber: Disposable? = null

    private val listener = object : ScanListener {
        override fun onLeScan(
            device: BluetoothDevice?,
            rssi: Int,
            scanRecord: ByteArray?
        ) {
            var deviceName: String? = device?.name
            // A named device that fails Utils.deviceNameIsValid is dropped. A device with no name
            // falls through and is then skipped by the next check.
            if ( deviceName != null ) if ( !Utils.deviceNameIsValid(deviceName) ) return
            if ( device != null && device.name != null ) {
                val mDevice = DeviceScanned(device, rssi)
                // For a repeated address the first entry and its RSSI are kept, and the quiet-time
                // clock is not reset.
                if ( !mTemporaryDevices.containsKey( device.address ) ) {
                    mTemporaryDevices[device.address] = mDevice
                    scanPrevTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }

    override fun scan() {
        // Only one scan runs at a time. isScanning is cleared in either subscribe callback, once
        // the poll loop has finished.
        if ( isScanning ) return
        scanStartTime = SystemClock.elapsedRealtime()

        EspBleClient.startScanBle( listener )

        isScanning = true

        Schedulers.io().start()

        /**
         * With the RxJava 2 we are scanning the mTemporaryDevices and if it hasn't any device discovered during 'scanTimeout' and the scan time exceded than
         * 'scanListTime' we stopped the scanning process and moved th mTemporaryDevices to devicesList that is the list that the adapter read.
         */
        scanSubscriber = Flowable.just(LinkedList<DeviceScanned>())
            .subscribeOn(Schedulers.io())
            .doOnNext {
                // Polls once per second on an io thread. it is the empty LinkedList emitted by
                // Flowable.just, which receives the final results.
                while (!destroy && !Thread.currentThread().isInterrupted) {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        // An interruption, for example from disposing the subscription, leaves the
                        // loop and emits whatever the list holds, which may be empty.
                        break
                    }

                    val scanCurrTime: Long = SystemClock.elapsedRealtime()

                    // If no device was ever found, scanPrevTime keeps its old value, often 0. The
                    // second test then passes, and the scan ends at the first tick after 5000 ms.
                    if ( (scanCurrTime - scanStartTime) > scanListTime && (scanCurrTime - scanPrevTime) > scanTimeout  ) {
                        EspBleClient.stopScanBle( listener )

                        it.addAll(mTemporaryDevices.values)
                        mTemporaryDevices.clear()

                        // Returns 1 when o1 is weaker, so the list is ordered strongest first. For
                        // example, -40 dBm comes before -70 dBm.
                        it.sortWith { o1, o2 ->
                            when {
                                o1.rssi < o2.rssi -> 1
                                o1.rssi == o2.rssi -> 0
                                else -> -1
                            }
                        }

                        break

                    }
                    else {
                        // While the scan runs, this copies the devices found so far into
                        // devicesList on the main thread whenever the counts differ.
                        Flowable.unsafeCreate(Publisher<Any> {
                        if (devicesList.size != mTemporaryDevices.size){
                            devicesList.clear()
                            devicesList.addAll(mTemporaryDevices.values)
                        }

                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                 }
             }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // After onDestroy the result is ignored and isScanning stays true.
            if(!destroy){
                devicesList.clear()
                devicesList.addAll(it)
                view?.getDevicesListSuccess(devicesList)
                isScanning = false
            }
        }, {
            it.printStackTrace()
            view?.getDevicesListError()
            isScanning = false
        })

    }

    /**
     * Sets destroy first so the poll loop exits, then disposes the subscription and releases the
     * scanner, BluFi client and GATT handle.
     */
    override fun onDestroy() {
        destroy = true
        view = null
        scanSubscriber?.dispose()
        if (isScanning) {
            EspBleClient.stopScanBle( listener )
        }
        mBlufiClient?.close()
        mBlufiClient = null
        mGatt?.close()
    }

    override fun onReady() {}

    /**
     * Any earlier BlufiClient and GATT handle are closed before the new connectGatt, so only one
     * link is open. autoConnect is false, so this is a direct connection attempt.
     */
    override fun connect(mDevice: DeviceScanned, context: Context) {
        Log.d(mTag,"connect")
        this.mDevice = mDevice
        mContext = context
        if ( mGattCallback == null || mDevice.device.address != this.mDevice?.device?.address) {
            mGattCallback = GattCallback()
            isFirstTimeStatus = true
        }
        this.mDevice = mDevice
        mBlufiClient?.close()
        mBlufiClient = null

        mGatt?.close()

        // From API 23, the LE transport is requested explicitly. Older APIs do not have this
        // overload.
        mGatt = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mDevice.device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            mDevice.device.connectGatt(context, false, mGattCallback)
        }
        // The timer only starts if none is pending. Retries made from GattCallback therefore share
        // one 8 s deadline.
        startConnectTimer()
    }

    /**
     * Resets every flag and handle so a later connect() starts clean. The BluFi close request is
     * sent before the client and GATT are closed.
     */
    override fun disconnect(retry: Boolean) {
        Log.d(mTag,"disconnect retry:$retry")
        mBlufiClient?.requestCloseConnection()
        mBlufiClient?.close()
        mGatt?.close()
        isConnectResponded = false
        isConfigureResponded = false
        isGattConnected = false
        mGatt = null
        isFirstTimeStatus = true
        mBlufiClient = null
        configureTimer?.cancel()
        connectTimer?.cancel()
        connectTimer = null
    }

    /**
     * Only stores the params. They are sent later, when the first device status response arrives.
     */
    override fun configure(params: BlufiConfigureParams, token: String) {
        Log.d(mTag,"configure")
        mParams = params
    }

    /**
     * Receives BluFi status responses for the client made in servicesDiscoveredSuccess. Every path
     * through it ends in a disconnect.
     */
    inner class BlufiCallbackMain : BlufiCallback() {
        override fun onDeviceStatusResponse(client: BlufiClient?, status: Int, response: BlufiStatusResponse?) {
            Log.d(mTag,"onDeviceStatusResponse")
            super.onDeviceStatusResponse(client, status, response)
            // First response: if the device already reports the requested station SSID, the
            // same-network error is reported and the link is closed without configuring.
            if ( isFirstTimeStatus ) {
                Log.d(mTag,"onDeviceStatusResponse -> firstTimeStatus")
                if (response != null) {
                    var ssid: String? = response.staSSID
                    if (ssid == null) ssid = ""

                    // configure() must have stored params before a non-null status response
                    // arrives, because mParams is dereferenced with !! here.
                    if ( ssid == mParams!!.staSSID ) {
                        configureTimer?.cancel()
                        isConfigureResponded = true
                        view?.onConfigureErrorSameNetwork(mParams!!.staSSID)
                        isFirstTimeStatus = false
                        disconnect(false)
                        return
                    }
                }

                // Sends the configuration and restarts the 12 s configure timer from now. The
                // timer is nulled first because startConfigureTimer only creates a timer when none
                // exists.
                if ( mParams!= null) {
                    if ( mBlufiClient != null ) {
                        Log.d(mTag,"onDeviceStatusResponse -> configure")
                        mBlufiClient?.configure(mParams)
                        configureTimer?.cancel()
                        configureTimer = null
                        startConfigureTimer()
                        isFirstTimeStatus = false
                    }
                }
                return
            }
            when {
                status != STATUS_SUCCESS -> {
                    Log.d(mTag,"onDeviceStatusResponse -> not success")
                    isConfigureResponded = true
                    view?.onConfigureErrorWithResponse()
                }
                else -> {
                    Log.d(mTag,"onDeviceStatusResponse -> suuccess")
                    // Only the first result is reported to the view.
                    if ( !isConfigureResponded ) {
                        isConfigureResponded = true
                        if (response != null) {
                            var ssid: String? = response.staSSID
                            if (ssid == null) ssid = ""
                            if ( ssid == mParams!!.staSSID ) {
                                configureTimer?.cancel()
                                configureTimer = null
                                view?.onConfigureSuccess()
                            }
                            else {
                                view?.onConfigureErrorWithResponse()
                            }
                        }
                    }
                }
            }
            disconnect()
        }
    }

    /**
     * Runs on the GATT callback thread and moves from connection to service discovery to creating
     * the BluFi client.
     */
    inner class GattCallback : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            Log.d(mTag,"onConnectionStateChange")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(mTag, "onConnectionStateChange -> gatt success ")
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        Log.d(mTag, "onConnectionStateChange -> gatt success -> connected")
                        if (isFirstTimeConnect) {
                            Log.d(
                                mTag,
                                "onConnectionStateChange -> gatt success -> connected -> first time connect"
                            )
                            isFirstTimeConnect = false
                            disconnectAndInformError()
                        } else {
                            // After a successful connection, service discovery starts and any
                            // pending configure timer is cancelled. The connect timer keeps
                            // running until startConfigureTimer cancels it.
                            isConnectResponded = true
                            gatt?.discoverServices()
                            view?.onConnectSuccess()
                            configureTimer?.cancel()
                            configureTimer = null
                            isGattConnected = true
                        }
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        Log.d(mTag, "onConnectionStateChange -> gatt success -> disconnected")
                        gatt?.close()
                        mGatt = null
                        isGattConnected = false
                    }
                }
            } else {
                Log.d(mTag, "onConnectionStateChange -> gatt not success")
                // Before any successful connection, each GATT failure calls connect again with the
                // same device and context. This repeats until the connect timer reports.
                if (!isConnectResponded) {
                    if (mDevice != null) {
                        if ( mContext != null ) {
                            Log.d(mTag, "onConnectionStateChange -> gatt not success -> connect")
                            connect(mDevice!!, mContext!!)
                        }
                    }
                } else {
                    gatt?.close()
                    mGatt = null
                    isGattConnected = false
                    disconnectAndInformError()
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            Log.d(mTag,"onServicesDiscovered")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The device must expose the BluFi service and both characteristics. If any is
                // missing, the link is torn down and reported as an error.
                val service : BluetoothGattService? = gatt?.getService(BlufiConstants.UUID_SERVICE)
                if ( service != null ) {
                    servicesDiscoveredSuccess(gatt, service)
                } else {
                    gatt?.disconnect()
                    gatt?.close()
                    mGatt = null
                    disconnectAndInformError()
                }
            }
            else {
                Log.d(mTag, "onServicesDiscovered -> not success")
                gatt?.disconnect()
                gatt?.close()
                disconnectAndInformError()
            }
        }

        private fun servicesDiscoveredSuccess(gatt: BluetoothGatt?, service: BluetoothGattService) {
            Log.d(mTag, "servicesDiscoveredSuccess")
            val writeChar : BluetoothGattCharacteristic? = service.getCharacteristic(BlufiConstants.UUID_WRITE_CHARACTERISTIC)
            if (writeChar == null) {
                gatt?.disconnect()
                gatt?.close()
                mGatt = null
                disconnectAndInformError()
                return
            }

            val notifyChar = service.getCharacteristic(BlufiConstants.UUID_NOTIFICATION_CHARACTERISTIC)
            if (notifyChar == null) {
                gatt?.disconnect()
                gatt?.close()
                mGatt = null
                disconnectAndInformError()
                return
            }

            mBlufiClient?.close()
            // The client writes through writeChar and receives replies through notifyChar.
            mBlufiClient = BlufiClient(gatt, writeChar, notifyChar, BlufiCallbackMain())
            mBlufiClient?.requestDeviceStatus()
            // Marks the coming reply as the initial probe. Nulling configureTimer lets
            // startConfigureTimer create a fresh one, which also cancels the connect timer.
            isFirstTimeStatus = true
            configureTimer = null
            startConfigureTimer()
            gatt?.setCharacteristicNotification(notifyChar, true)

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                gatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                // The result arrives in onMtuChanged, which sizes the BluFi packets.
                gatt?.requestMtu(600)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, chara: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicWrite(gatt, chara, status)
            Log.d(mTag,"onCharacteristicWrite")
            mBlufiClient?.onCharacteristicWrite(gatt, chara, status)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt?, chara: BluetoothGattCharacteristic?) {
            Log.d(mTag,"onCharacteristicChanged")
            super.onCharacteristicChanged(gatt, chara)
            try {
                // A notification the client cannot handle is treated as a failed pairing.
                mBlufiClient?.onCharacteristicChanged(gatt, chara)
            }
            catch ( e : Exception ) {
                disconnectAndInformError()
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Subtracts the 3-byte ATT header. For example, an MTU of 600 gives packets of up
                // to 597 bytes.
                mBlufiClient?.setPostPackageLengthLimit(mtu - 3)
            }

        }
    }

    /**
     * Closes everything through disconnect, reports a generic error, and resets the configure
     * state so a new attempt starts from the status probe.
     */
    private fun disconnectAndInformError() {
        Log.d(mTag,"disconnectAndInformError")
        disconnect(false)
        mBlufiClient?.close()
        view?.onConfigureErrorWithResponse()
        configureTimer?.cancel()
        configureTimer = null
        isFirstTimeStatus = true
        isConfigureResponded = false
    }

    /**
     * Starting the configure phase cancels the connect timeout. After 12 s, an error is reported
     * unless a result has arrived. The timer task runs on its own Timer thread.
     */
    private fun startConfigureTimer() {
        Log.d(mTag,"startConfigureTimer")
        connectTimer?.cancel()
        connectTimer = null
        if ( configureTimer == null ) {
            configureTimer = Timer()
            configureTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Log.d(mTag,"configureTimer")
                    if ( !isConfigureResponded ) {
                        Log.d(mTag,"configureTimer -> error")
                        disconnect()
                        configureTimer = null
                        view?.onConfigureErrorWithResponse()
                        isFirstTimeStatus = true
                    }
                }
            }, 12000)
        }
    }

    /**
     * After 8 s without a successful connection, the attempt is closed and reported with
     * onConfigureError.
     */
    private fun startConnectTimer() {
        Log.d(mTag,"startConnectTimer")
        if ( connectTimer == null ) {
            connectTimer = Timer()
            connectTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Log.d(mTag,"connectTimer")
                    if ( !isConnectResponded ) {
                        Log.d(mTag,"connectTimer -> error")
                        connectTimer = null
                        disconnect()
                        view?.onConfigureError()
                        isFirstTimeStatus = true
                    }
                }
            }, 8000)
        }
    }
}
