/*
 * Describes the two sides of the pairing screen. The View receives the outcomes of device
 * scanning, connecting and network configuration, including a separate callback that carries a
 * network name. The UserActionsListener is what the view calls to start those steps, disconnect,
 * and release resources.
 */
package com.drabelia.view.activity.pairing

import android.content.Context

import blufi.espressif.params.BlufiConfigureParams

import com.drabelia.view.activity.pairing.bluetoothDevice.DeviceScanned
import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

import java.util.ArrayList

interface PairingContract {
    interface View: BaseViewContract{
        fun getDevicesListError()
        fun getDevicesListSuccess(devices: ArrayList<DeviceScanned>)
        fun onConfigureError()
        fun onConfigureSuccess()
        fun onConnectError()
        fun onConnectSuccess()
        fun onConfigureErrorWithResponse()
        fun onConfigureErrorSameNetwork(network: String)
    }

    interface UserActionsListener: BasePresenterContract{
        fun scan()
        fun connect(device: DeviceScanned, context: Context)
        /**
         * retry defaults to false, so callers may call disconnect() with no argument.
         */
        fun disconnect(retry: Boolean = false)
        fun configure(params: BlufiConfigureParams, token: String)
        fun onDestroy()
    }
}
