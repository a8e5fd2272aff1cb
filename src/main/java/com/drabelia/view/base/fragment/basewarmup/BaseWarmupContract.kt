/*
 * Defines the contract between a warmup screen and its action handler. View exposes setters for
 * each screen state (start, warmup, ready, waiting, cancel, errors) and receives countdown ticks
 * and finishes. UserActionsListener mostly takes a device IP address and returns results through
 * callback parameters, not return values.
 */
package com.drabelia.view.base.fragment.basewarmup

import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.view.base.fragment.BaseFragmentContract

import java.util.ArrayList

interface BaseWarmupContract {
        interface View : BaseFragmentContract {
            fun setStartState()
            fun setStartStateIfNotBlocked()
            fun setWarmupState()
            fun setReadyState()
            fun setWaitingState()
            fun setCancelState(inProgress: Boolean = false)
            fun setTemp()
            fun setConsignaErrorState()
            /**
             * isOffline is true when no shower is selected or the selected one is unavailable, and
             * false after repeated failures on an available shower.
             */
            fun setDeviceStateErrorState(isOffline: Boolean = false)
            /**
             * isFirstTick lets the view tell the first countdown update apart from later ones.
             */
            fun onCountDownUpdate(millisUntilFinished: Long, isFirstTick: Boolean)
            fun onReadyCountDownFinished()
            fun onCancelCountDownFinished()
            fun setEditParametersVisibility(visibility: Boolean)
            fun sendWarmup()
        }

        interface UserActionsListener {
            /**
             * errorFunc takes only an error string, so a (String) -> Unit object such as
             * DeviceStateCallback can be passed directly.
             */
            fun getDeviceState(mIpAddress: String, func: (duchaVol: Int, duchaTemp: Int, bathVol: Int, bathTemp: Int) -> Unit, errorFunc: (error: String) -> Unit)
            fun stopGetRealData(func: (() -> Unit)? = null)
            fun getConsigna(mIpAddress: String, userConsigna: ShowerRequest, func: (cold: Int, hot: Int) -> Unit)
            fun getRealData(mIpAddress: String, isFaucet: Boolean = false, func: (cold: Int, hot: Int) -> Unit)
            /**
             * func defaults to a no-op, so callers can pass only errorFunc by name.
             */
            fun startWarmup(mIpAddress: String, data: Int, func: (id: Int) -> Unit = {}, errorFunc: (error: String) -> Unit)
            fun getUserWarmup(mIpAddress: String, func: (userId: Int) -> Unit)
            fun getProfile(func: (id: Int) -> Unit)
            fun getShowers(func: (showers: ArrayList<ShowerModel>) -> Unit)
            fun cancelGetDeviceState()
            fun cancelSendOrder()
            fun cancelWarmupCounter()
            fun clearOlderDeviceStatus()
            fun forceDeviceToRepose(mIpAddress: String, func: (id: Int) -> Unit)
            fun resetSendMessageIndex()
            fun cancellAllOrders()
            fun getTotalTemp(mIpAddress: String, isFaucet: Boolean = false, func: (Int) -> Unit)
            fun getTotalVol(mIpAddress: String, isFaucet: Boolean = false, func: (Int) -> Unit)
            fun setWarmupCountdown()
            fun setReadyCountdown()
            fun setCancelCountdown()
            fun onDestroy()
        }
}
