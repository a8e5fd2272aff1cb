/*
 * Presenter for a warmup screen that reads setpoints, live temperature and flow, and volume and
 * temperature totals from a device through the inherited sendOrder, and sends action values back
 * to it. Raw register values are divided by 10, or by 1 for glass-fill requests, through
 * divideAndRoundToInt. Temperature and flow results must pass a 0..1000 range check before they
 * reach the caller's callback. The flags returnRealData and isRequestingRealData are shared by the
 * live-data getters and stopGetRealData: each getter sets returnRealData to true, and stop clears
 * both flags and disposes the pending order. The timer methods call back into the view after fixed
 * delays.
 */
package com.drabelia.view.base.fragment.basewarmup

import android.os.CountDownTimer
import android.util.Log

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.SendMessageRestartUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.divideAndRoundToInt
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.comunication_protocol.getDeviceActions
import com.drabelia.utils.comunication_protocol.getGlassFill
import com.drabelia.utils.comunication_protocol.getGlassFillLiveTemp
import com.drabelia.utils.comunication_protocol.getLastShowerVolume
import com.drabelia.utils.comunication_protocol.getTotalTemp
import com.drabelia.utils.comunication_protocol.getVolumeAcumulTemp
import com.drabelia.utils.comunication_protocol.getWarmupUser
import com.drabelia.view.base.fragment.BaseFragmentPresenter

import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.timerTask

/**
 * The constructor applies !! to view when passing it to the superclass, so a null view throws
 * before the presenter exists, even though the field below is nullable.
 */
class BaseWarmupPresenter constructor(
    view: BaseWarmupContract.View?,
    tcpClientUseCase: TCPClientUseCase,
    restartSendMessageUseCase: SendMessageRestartUseCase,
    private val showersUseCase: ShowersUseCase,
    selectedDeviceUseCase: SelectShowerUseCase
): BaseFragmentPresenter(view!!, tcpClientUseCase, selectedDeviceUseCase),
    BaseWarmupContract.UserActionsListener{

    /**
     * Callbacks reach the view through safe calls, so a null view makes them skip their view
     * updates without failing.
     */
    private var view : BaseWarmupContract.View? = view
    private val restartSendMessageUseCase = restartSendMessageUseCase
    private var countDown: CountDownTimer? = null
    /**
     * Blocks a second getRealData from starting another order. Only errorFunc or stopGetRealData
     * clears it; a successful response does not.
     */
    private var isRequestingRealData = false
    /**
     * When false, results that arrive after stopGetRealData are dropped instead of being
     * forwarded.
     */
    private var returnRealData = true
    /**
     * Set by cancelWarmupCounter so that ticks still queued after cancel do not update the view.
     */
    private var isCountCancelled = false

    override fun onDestroy() {
        cancelGetDeviceState()
        cancelSendOrder()
    }

    override fun getUserWarmup(mIpAddress: String, func: (Int) -> Unit) {
        sendOrder(getWarmupUser(), 0, false, getWarmupUser().reg, 0, mIpAddress, true,
            successFunc = {
                if (view != null) {
                    func(it[0])
                }
            },
            errorFunc = {
            }
        )
    }

    /**
     * Picks the divisor from the request type: 1 for glass fill and 10 for anything else. For
     * example, raw values 385 and 120 divided by 10 give 38.5 and 12 before rounding.
     */
    override fun getConsigna(mIpAddress: String, userConsigna: ShowerRequest, func: (int1: Int, int2: Int) -> Unit) {
        val userConsignaDevice = if (userConsigna.code == getGlassFill().code) {
            1
        } else 10

        sendOrder(userConsigna, 0, false, 2, 0, mIpAddress, true,
            successFunc = {
                try {
                    Log.d("roca-warmup", "consigna ${it[0]} ${it[1]}")
                    val tmpTemp = it[0].divideAndRoundToInt(userConsignaDevice)
                    val tmpFlow = it[1].divideAndRoundToInt(userConsignaDevice)

                    if (areTempAndFlowValid(tmpTemp, tmpFlow)) {
                        // A glass-fill response reports only temperature, so the callback receives
                        // a constant 1 as its first argument and the temperature as its second.
                        if (userConsigna.code == getGlassFill().code) {
                            func(1, tmpTemp)
                        } else {
                            func(tmpTemp, tmpFlow)
                        }
                    }
                } catch (_: Exception) {
                    Log.d("roca-warmup", "GetConsigna Error")
                }
                view?.setTemp()
            },
            errorFunc = {
                view?.setConsignaErrorState()
            }
        )
    }

    override fun getDeviceState(mIpAddress: String, func: (profile: Int, volume: Int, temp: Int, actions: Int) -> Unit, errorFunc: (errorMsg: String) -> Unit) {
        this.getDeviceStateFromDevice(mIpAddress, func, errorFunc)
    }

    override fun resetSendMessageIndex() {
        restartSendMessageUseCase.execute({}, {})
    }

    override fun cancelGetDeviceState() {
        cancelDeviceState()
    }

    override fun cancelSendOrder() {
        disposeSendOrder()
    }

    /**
     * returnRealData is set before the guard, so a repeated call re-enables delivery for the order
     * already running.
     */
    override fun getRealData(mIpAddress: String, isFaucet: Boolean, func: (Int, Int) -> Unit) {
        returnRealData = true

        if (isRequestingRealData) {
            return
        }

        isRequestingRealData = true

        val temp = if (isFaucet) {
            getGlassFillLiveTemp()
        } else {
            getTotalTemp()
        }

        sendOrder(temp, 0, false, 2, 600, mIpAddress, false,
            successFunc = {
                try {
                    Log.d("roca-warmup", "RealData ${it[0]} ${it[1]}")
                    if (returnRealData) {
                        val tmpTemp = it[0].divideAndRoundToInt(10)
                        val tmpFlow = it[1].divideAndRoundToInt(10)

                        if (areTempAndFlowValid(tmpTemp, tmpFlow)) {
                            func(tmpTemp, tmpFlow )
                        }
                    }

                } catch (_: Exception) {
                    val tmpTemp = it[0].divideAndRoundToInt(10)

                    if (areTempAndFlowValid(tmpTemp, 0)) {
                        func(tmpTemp, 0)
                    }
                }
            },
            errorFunc = {
                isRequestingRealData = false
            }
        )
    }

    /**
     * The order is sent from a java.util.Timer thread after 200 ms, not from the caller's thread.
     */
    override fun getTotalVol(mIpAddress: String, isFaucet: Boolean, func: (Int) -> Unit) {
        returnRealData = true
        val temp = if (isFaucet) {
            getGlassFillLiveTemp()
        } else {
            getLastShowerVolume()
        }

        // Same divisor rule as getConsigna: 1 for faucet reads and 10 for shower volume.
        val i = if (isFaucet) 1 else 10

        val timer = Timer()
        timer.schedule(timerTask {
            sendOrder(temp, 0, false, temp.reg, 600, mIpAddress, false,
                successFunc = {
                    try {
                        Log.d("roca-warmup", "TotalVol ${it[0]}")
                        if (returnRealData) {
                            val tmpVol = it[0].divideAndRoundToInt(i)
                            func(tmpVol)
                        }

                    } catch (_: Exception) {
                        Log.d("roca-warmup", "TotalVol error")
                    }

                },
                errorFunc = {
                }
            )
            // Cancels the one-shot timer once the order has been issued, so its thread ends.
            timer.cancel()
        }, 200)
    }

    /**
     * isFaucet is ignored here; the request is always getVolumeAcumulTemp. Flow 0 is passed to the
     * range check, so only the temperature is checked.
     */
    override fun getTotalTemp(mIpAddress: String, isFaucet: Boolean, func: (Int) -> Unit) {
        returnRealData = true
        val temp = getVolumeAcumulTemp()

        sendOrder(temp, 0, false, temp.reg, 600, mIpAddress, false,
            successFunc = {
                try {
                    Log.d("roca-warmup", "TotalTemp ${it[0]}")
                    if (returnRealData) {
                        val tmpTemp = it[0].divideAndRoundToInt(10)
                        if (areTempAndFlowValid(tmpTemp, 0)) {
                            func(tmpTemp)
                        }
                    }

                } catch (_: Exception) {
                    Log.d("roca-warmup", "TotalTemp error")
                }

            },
            errorFunc = {
            }
        )
    }

    /**
     * Clears both flags before disposing, so a later getRealData can start a fresh order and any
     * late response is discarded.
     */
    override fun stopGetRealData(func: (() -> Unit)?) {
        returnRealData = false
        isRequestingRealData = false
        disposeSendOrder()
        func?.invoke()
    }

    /**
     * Sends the caller's data value to the getDeviceActions register. forceDeviceToRepose sends
     * the fixed value 2 the same way and reports 0 on success.
     */
    override fun startWarmup(mIpAddress: String, data: Int, func: (Int) -> Unit, errorFunc: (errorMsg: String) -> Unit) {
        sendOrder(getDeviceActions(), data, true, getDeviceActions().reg, 0, mIpAddress, true,
            successFunc = {
               func(it[0])
            },
            errorFunc = {
                errorFunc(it)
            }
        )
    }

    override fun forceDeviceToRepose(mIpAddress: String, func: (Int) -> Unit) {
        sendOrder(getDeviceActions(), 2, true, getDeviceActions().reg, 0, mIpAddress, true,
            successFunc = {
                func(0)
            },
            errorFunc = {
            }
        )
    }

    /**
     * Both bounds are inclusive. A value such as -1 or 1001 fails the check, and the caller's
     * callback is not invoked.
     */
    private fun areTempAndFlowValid(tmpTemp: Int, tmpFlow: Int): Boolean {
        return tmpTemp.isInAllowedRange() && tmpFlow.isInAllowedRange()
    }

    override fun getProfile(func: (Int) -> Unit) {
        getSelectedProfile {
            func(it)
        }
    }

    override fun getShowers(func: (showerList: ArrayList<ShowerModel>) -> Unit) {
        showersUseCase.execute(
            {
                func(it)
            },
            {
                it.printStackTrace()
            },
            {
            },
            null)
    }

    /**
     * Each call first cancels any countdown that is still running, so only one is active at a
     * time. Over 5500 ms at 500 ms intervals this gives about eleven ticks; firstTime is true only
     * on the first tick. onFinish calls sendWarmup unless the timer was cancelled.
     */
    override fun setWarmupCountdown() {
        view?.setEditParametersVisibility(false)
        this.isCountCancelled = false
        var firstTime = true
        this.countDown?.cancel()
        this.countDown = object : CountDownTimer(5500, 500) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isCountCancelled) {
                    view?.onCountDownUpdate(millisUntilFinished, firstTime)
                }
                firstTime = false
            }

            override fun onFinish() {
                view?.sendWarmup()
                isCountCancelled = false
            }
        }
        this.countDown?.start()
    }

    /**
     * java.util.Timer runs its task on a background thread, so these view calls are made off the
     * main thread after 5000 ms.
     */
    override fun setReadyCountdown() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                view?.onReadyCountDownFinished()
                view?.setStartStateIfNotBlocked()
                timer.cancel()
            }
        }, 5000)
    }

    /**
     * Same pattern as setReadyCountdown, with a 3000 ms delay and the cancel callback.
     */
    override fun setCancelCountdown() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
               view?.onCancelCountDownFinished()
               view?.setStartStateIfNotBlocked()
                timer.cancel()
            }
        }, 3000)
    }

    /**
     * Disposes the TCP client and the device-state subscription. Unlike cancellAllOrders, it does
     * not call cancelDeviceState.
     */
    override fun clearOlderDeviceStatus() {
        tcpClientUseCase.dispose()
        deviceStateDisposable?.dispose()
    }

    override fun cancelWarmupCounter() {
        this.isCountCancelled = true
        this.countDown?.cancel()
    }

    override fun cancellAllOrders() {
        tcpClientUseCase.dispose()
        deviceStateDisposable?.dispose()
        cancelDeviceState()
    }

    /**
     * An extension that is visible only inside this presenter and is used by areTempAndFlowValid.
     */
    private fun Int.isInAllowedRange(): Boolean {
        return (this in 0..1000)
    }
}
