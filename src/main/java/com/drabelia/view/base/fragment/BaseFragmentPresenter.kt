/*
 * Gives fragment presenters helpers that send register read and write requests through
 * TCPClientUseCase and decode the byte replies into 16-bit values with getByteInt. A request can
 * be sent once with retries, repeated on a timer, or run as a one-second device-state poll.
 * Results and failures go back through caller callbacks, and errorFunc gets "Error" only after a
 * run of consecutive failures counted in per-operation fields. Timers stay live in
 * sendOrderDisposable, continuousOrders and deviceStateDisposable until disposeSendOrder or
 * cancelDeviceState is called. SelectShowerUseCase supplies the selected device and its profiles.
 */
package com.drabelia.view.base.fragment

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.formMultipleWrite
import com.drabelia.utils.formShowerRequest
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.comunication_protocol.deviceStat

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

/**
 * Holds its failure counters and busy flags in plain fields, so the counters of every call of the
 * same operation on one instance are shared.
 */
open class BaseFragmentPresenter constructor(
    view: BaseFragmentContract,
    val tcpClientUseCase: TCPClientUseCase,
    private val selectedDeviceUseCase: SelectShowerUseCase
) {

    /**
     * Consecutive-failure counts, one per kind of request; each resets to 0 on a non-empty reply
     * or after errorFunc has been called.
     */
    private var countErrorSendUniqueOrder = 0
    private var countErrorSendOrder = 0
    private var countErrorWriteMultipleRegisters = 0

    private var isProfileSelected = false

    private var isDeviceStateCanceled = false

    private var isSendOrderExecuting = false

    /**
     * Protected so subclasses can check or dispose the running device-state poll.
     */
    protected var deviceStateDisposable: Disposable? = null
    private var sendOrderDisposable: Disposable? = null
    /**
     * Collects every continuous-order subscription, because sendOrderDisposable keeps only the
     * newest one when sendOrder is called more than once.
     */
    private val continuousOrders = CompositeDisposable()

    private var counterErrorDeviceState = 0
    private var isRequestingDeviceState = false
    /**
     * Number of consecutive failures tolerated before errorFunc is called, so the 21st failure in
     * a row is the one reported.
     */
    private val retryMax = 20

    /**
     * Calls func once for each profile marked selected, in list order, or once with index 0 when
     * none is selected.
     */
    protected fun getSelectedProfile(func: (profile: Int) -> Unit) {
        selectedDeviceUseCase.execute(
            {
                // The field is reset on each reply so a selection from an earlier call does not
                // suppress the fallback to 0.
                isProfileSelected = false
                for((index, value) in it.profiles.withIndex()) {
                    if(value.isSelected) {
                        isProfileSelected = true
                        func(index)
                    }
                }
                if (!isProfileSelected) {
                    func(0)
                }
            },
            {
                it.printStackTrace()
                // On error the same lookup is started again with the same callback, with no retry
                // count.
                getSelectedProfile(func)
            },
            params = null
        )
    }

    /**
     * On error only the stack trace is printed and func is never called.
     */
    protected fun getSelectedShower(func: (profile: ShowerModel) -> Unit) {
        selectedDeviceUseCase.execute(
            {
                func(it)
            },
            {
                it.printStackTrace()
            },
            params = null
        )
    }

    /**
     * disposeAfterFirstResult picks between a single request with retries and a request repeated
     * every period milliseconds until disposeSendOrder is called.
     */
    fun sendOrder(
        request: ShowerRequest,
        dataToWrite: Int = 0,
        write: Boolean = false,
        registers: Int,
        period: Long = 1000, mIpAddress: String,
        disposeAfterFirstResult: Boolean,
        successFunc: (ArrayList<Int>) -> Unit,
        errorFunc: (errorCode: String) -> Unit
    ) {
        // start() makes sure the io scheduler is running before new work is
        // scheduled on it.
        Schedulers.io().start()
        // Only exceptions thrown while the request is being set up are caught here, not ones from
        // later callbacks.
        try {
            when(disposeAfterFirstResult) {
                true -> {
                    sendUniqueOrder(request, dataToWrite, write, registers, mIpAddress, successFunc, errorFunc)
                }
                false -> {
                    sendContinuosOrder(request, dataToWrite, write, period, registers, mIpAddress, successFunc, errorFunc)
                }
            }
        } catch (e: UndeliverableException) {
            // Errors that can no longer be delivered are ignored
        }
    }

    private fun sendContinuosOrder(
        request: ShowerRequest,
        dataToWrite: Int,
        write: Boolean,
        period: Long,
        registers: Int,
        mIpAddress: String,
        successFunc: (ArrayList<Int>) -> Unit,
        errorFunc: (errorCode: String) -> Unit
    ) {
        // The interval starts at once (delay 0); a tick is skipped while an earlier request has
        // not yet answered.
        sendOrderDisposable = Flowable.interval(0,period, TimeUnit.MILLISECONDS).subscribe(Consumer {
            if (!isSendOrderExecuting) {
                // The first tick can arrive before subscribe returns and assigns the field, so the
                // null check skips that tick.
                if (sendOrderDisposable != null) {
                    if (!sendOrderDisposable!!.isDisposed) {
                        tcpClientUseCase.execute(
                            {
                                val list = arrayListOf<Int>()
                                isSendOrderExecuting = false
                                // An empty reply clears the busy flag but neither calls
                                // successFunc nor resets the failure count.
                                if(it.size > 0) {
                                    countErrorSendOrder = 0
                                    // Pairs of bytes are merged; an odd last byte is paired with 0
                                    for(i in 0 until it.size step 2) {
                                        try {
                                            // Example: bytes [1, 2, 5] give 258 (0x0102) and then
                                            // 1280 (0x0500), because it[3] is out of range.
                                            list.add(getByteInt(firstByteInt = it[i], secondByteInt = it[i + 1]))
                                        } catch (e: Exception) {
                                            list.add(getByteInt(firstByteInt = it[i], secondByteInt = 0))
                                        }
                                    }
                                    successFunc(list)
                                }
                            },
                            {
                                // Failures only count here; the timer itself sends the next
                                // attempt on its following tick.
                                if(countErrorSendOrder < retryMax) {
                                    countErrorSendOrder++
                                } else {
                                    errorFunc("Error")
                                    countErrorSendOrder = 0
                                }
                                isSendOrderExecuting = false
                            },
                            {},
                            TCPClientUseCase.Params(
                                message = formShowerRequest(request, registers, dataToWrite, write),
                                registers = registers,
                                address = System.getProperty("drabelia.shower.ip", "10.10.107.91"),
                                myIpAddress = mIpAddress
                            )
                        )
                        // Set after execute returns; both callbacks clear it, so ticks that come
                        // in between send nothing.
                        isSendOrderExecuting = true
                    }
                }
            }
        })
        // Adding to the composite lets disposeSendOrder stop every continuous order, including
        // ones no longer referenced by sendOrderDisposable.
        continuousOrders.add(sendOrderDisposable!!)
    }

    /**
     * Sends one request and retries it from the error callback until a reply comes or the shared
     * failure count hits retryMax.
     */
    private fun sendUniqueOrder(
        request: ShowerRequest,
        dataToWrite: Int,
        write: Boolean,
        registers: Int,
        mIpAddress: String,
        successFunc: (ArrayList<Int>) -> Unit,
        errorFunc: (errorCode: String) -> Unit
    ) {
        tcpClientUseCase.execute(
            {
                countErrorSendUniqueOrder = 0
                val list = arrayListOf<Int>()
                if(it.size > 0) {
                    for(i in 0 until it.size step 2) {
                        try {
                            list.add(getByteInt(firstByteInt = it[i], secondByteInt = it[i + 1]))
                        } catch (e: Exception) {
                            list.add(getByteInt(firstByteInt = it[i], secondByteInt = 0))
                        }
                    }
                    successFunc(list)
                }
            },
            {
                // A success between failures resets the counter, so only retryMax failures in a
                // row end in errorFunc.
                if(countErrorSendUniqueOrder < retryMax) {
                    sendUniqueOrder(request, dataToWrite, write, registers, mIpAddress, successFunc, errorFunc)
                    countErrorSendUniqueOrder++
                } else {
                    errorFunc("Error")
                    countErrorSendUniqueOrder = 0
                }
            },
            {},
            TCPClientUseCase.Params(
                message = formShowerRequest(request, registers, dataToWrite, write),
                registers = registers,
                address = System.getProperty("drabelia.shower.ip", "10.10.107.91"),
                myIpAddress = mIpAddress
            ))
    }

    /**
     * Stops every continuous order. A unique order that is already sent still delivers its
     * callbacks.
     */
    protected fun disposeSendOrder() {
        // clear also disposes everything held in the composite, and the composite can take new
        // orders afterwards.
        sendOrderDisposable?.dispose()
        continuousOrders.clear()
    }

    /**
     * Polls the device every second on the io scheduler and passes the profile and valve position
     * to func; both temperature arguments are always 0.
     */
    fun getDeviceStateFromDevice(
        mIpAddress: String,
        func: (
            profile: Int,
            closeValvePosition: Int,
            returnTemperature: Int,
            forwardTemperature: Int) -> Unit,
        errorFunc: (errorCode: String) -> Unit)
    {
        isDeviceStateCanceled = false
        Schedulers.io().start()
        // Disposing the old poll first keeps repeated calls from running two polls at once.
        if (deviceStateDisposable != null) {
            deviceStateDisposable!!.dispose()
        }
        // If no tick arrives within 8 seconds the fallback publisher is subscribed instead; it
        // records one device-state failure and emits nothing, so polling ends.
        deviceStateDisposable = Flowable.interval(1,
            TimeUnit.SECONDS, Schedulers.io()).timeout(8, TimeUnit.SECONDS, object : Publisher<Long> {
            override fun subscribe(s: Subscriber<in Long>) {
                isRequestingDeviceState = false
                onDeviceStateError(func, errorFunc)
            }
        })
            .subscribe(Consumer {
                // A tick already in progress can still run after dispose, so the request is
                // skipped then.
                if (!deviceStateDisposable!!.isDisposed) {
                    tcpClientUseCase.execute(
                        { result ->
                            isRequestingDeviceState = false
                            // Only a 25-byte reply is accepted: bytes 0 and 1 form the profile and
                            // byte 23 is the valve position; any other length counts as a failure.
                            if(result.size == 25) {
                                counterErrorDeviceState = 0
                                try {
                                    func(
                                        getByteInt(
                                            firstByteInt = result[0],
                                            secondByteInt = result[1]
                                        ),
                                        result[23],
                                        0,
                                        0
                                    )
                                } catch (e: Exception) {
                                    // Reached only if the first call of func throws, so func is
                                    // called again with -1 as the valve position.
                                    func(
                                        getByteInt(
                                            firstByteInt = result[0],
                                            secondByteInt = result[1]
                                        ),
                                        -1,
                                        0,
                                        0
                                    )
                                }
                            } else {
                                onDeviceStateError(func, errorFunc)
                            }
                        },
                        {
                            onDeviceStateError(func, errorFunc)
                            isRequestingDeviceState = false
                        },
                        {},
                        TCPClientUseCase.Params(
                            message = formShowerRequest(deviceStat),
                            registers = deviceStat.reg,
                            address = System.getProperty("drabelia.shower.ip", "10.10.107.91"),
                            myIpAddress = mIpAddress
                        )
                    )
                    isRequestingDeviceState = true
                }
            })
    }

    /**
     * Tolerates three failures in a row; the fourth calls errorFunc and resets the count, so
     * errors are reported on every fourth consecutive failure.
     */
    private fun onDeviceStateError(func: (
        profile: Int,
        closeValvePosition: Int,
        returnTemperature: Int,
        forwardTemperature: Int) -> Unit,
                                   errorFunc: (errorCode: String) -> Unit
    ) {
        if (counterErrorDeviceState < 3) {
            counterErrorDeviceState++
        } else {
            errorFunc("Error")
            counterErrorDeviceState = 0
        }
        isRequestingDeviceState = false
    }

    /**
     * Stops the poll and also calls dispose on the shared TCP use case, which every other request
     * in this class goes through too.
     */
    protected fun cancelDeviceState() {
        tcpClientUseCase.dispose()
        deviceStateDisposable?.dispose()
        isDeviceStateCanceled = true
    }

    /**
     * Writes a list of register values in one request, with the same retry and reporting rules as
     * a single order.
     */
    fun writeMultipleRegisters(
        request: ShowerRequest,
        dataToWrite: ArrayList<Int>,
        registers: Int,
        mIpAddress: String,
        successFunc: (ArrayList<Int>) -> Unit,
        errorFunc: (errorCode: String) -> Unit)
    {
        tcpClientUseCase.execute(
            {
                val list = arrayListOf<Int>()
                if(it.size > 0) {
                    countErrorWriteMultipleRegisters = 0
                    for(i in 0 until it.size step 2) {
                        try {
                            list.add(getByteInt(firstByteInt = it[i], secondByteInt = it[i + 1]))
                        } catch (e: Exception) {
                            list.add(getByteInt(firstByteInt = it[i], secondByteInt = 0))
                        }
                    }
                    successFunc(list)
                }},
            {
                if(countErrorWriteMultipleRegisters < retryMax) {
                    writeMultipleRegisters(request, dataToWrite, registers, mIpAddress, successFunc, errorFunc)
                    countErrorWriteMultipleRegisters++
                } else {
                    errorFunc("Error")
                    countErrorWriteMultipleRegisters = 0
                }
                // The stack trace is printed for every failure, including the ones that are
                // retried.
                it.printStackTrace()},
            {},
            TCPClientUseCase.Params(
                message = formMultipleWrite(request, registers, dataToWrite),
                registers = registers,
                address = System.getProperty("drabelia.shower.ip", "10.10.107.91"),
                myIpAddress = mIpAddress
            )
        )
    }

    // Joins two bytes (high, low) into one 16-bit value
    private fun getByteInt(firstByteInt: Int, secondByteInt: Int): Int {
        // Each byte becomes two hex digits and the two are joined, so 0x12 and 0x34 give "1234",
        // parsed as 4660.
        val hexR = java.lang.String.format("%02x", firstByteInt)
        val hexG = java.lang.String.format("%02x", secondByteInt)
        return Integer.parseInt(hexR + hexG, 16)
    }
}
