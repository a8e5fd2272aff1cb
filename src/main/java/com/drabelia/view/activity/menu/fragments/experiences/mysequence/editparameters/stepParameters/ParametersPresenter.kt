/*
 * Reads and writes a shower profile's maximum temperature and flow, its available and active
 * outlets, and saves new temperature, flow and outlet values over the TCP client through the
 * inherited sendOrder. Each request is sent for the profile given by getSelectedProfile, and each
 * answer reaches the caller through a callback. getMaxFlow starts a timeout, and the two outlet
 * reads cancel it when they answer. saveParameters replaces that shared timer with its own timeout
 * and sends three writes one after another. The response flags are the state shared between the
 * request callbacks and the timer tasks.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters

import android.content.Context

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.getAvailableOutLets
import com.drabelia.utils.comunication_protocol.getFlowChildSafe
import com.drabelia.utils.comunication_protocol.getMaxTempUsers
import com.drabelia.utils.comunication_protocol.getOutChildSafe
import com.drabelia.utils.comunication_protocol.getTempChildSafe
import com.drabelia.view.base.fragment.BaseFragmentContract
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersPresenter

import java.util.Timer
import java.util.TimerTask

class ParametersPresenter(
    private val view: ParametersContract.View,
    tcpClientUseCase: TCPClientUseCase,
    selectedDeviceUseCase: SelectShowerUseCase
) :
    BaseEditParametersPresenter(
        view as BaseFragmentContract,
        tcpClientUseCase,
        selectedDeviceUseCase
    ), ParametersContract.UserActionsListener {

    /**
     * Response flags that the timer tasks read once the timeout expires. Each is reset to false
     * when its request starts and set to true in that request's success callback.
     */
    private var mMaxFlowResponded = false
    private var mOrderResponded = false
    private var mOutletsAvailableResponded = false
    private var mOutletsResponded = false
    /**
     * Cached outlet availability, filled by the first successful getAvailableOutlets response.
     * Once all four are set, later calls answer from the cache and send no request.
     */
    private var mOut0: Boolean? = null
    private var mOut1: Boolean? = null
    private var mOut2: Boolean? = null
    private var mOut3: Boolean? = null
    /**
     * One timer slot shared by the read and save timeouts, so starting either one cancels
     * whichever timer is already pending.
     */
    private var mTimer: Timer? = null
    /**
     * A value of -1 means the shower model's limit is not known, and the clamping in getMaxFlow is
     * then skipped.
     */
    private var mMaxTemp = -1
    private var mMaxFlow = -1


    override fun getMaxFlow(
        context: Context,
        mIpAddress: String,
        func: (maxFlow: Int, maxTemp: Int) -> Unit
    ) {
        // Resets the flag and cancels any earlier timer so that a stale timeout cannot report an
        // error for this new round of reads.
        mMaxFlowResponded = false
        mTimer?.cancel()
        val timer = Timer()
        mTimer = timer
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Reports a read timeout if max flow, available outlets or active outlets has not
                // answered. Outlet responses cancel this timer, so it can fire without error only
                // if they have not.
                if (!mMaxFlowResponded || !mOutletsAvailableResponded || !mOutletsResponded) {
                    view.hideProgress()
                    view.onTimeOutGetError()
                }
                // Cancels through the local reference because mTimer may already point to a newer
                // timer by the time this runs.
                timer.cancel()
            }
        }, Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS)

        getSelectedShower {
            // Sets the model limits used by the clamping in the success callback below.
            mMaxTemp = Utils.getMaxTemp(it.showerModel, context)
            mMaxFlow = Utils.getMaxFlow(it.showerModel, context)
        }

        getSelectedProfile { profile ->
            sendOrder(
                getMaxTempUsers()[profile],
                registers = 2,
                mIpAddress = mIpAddress,
                disposeAfterFirstResult = true,
                successFunc = { values ->
                    try {
                        mMaxFlowResponded = true
                        // Both registers arrive scaled by ten, and integer division truncates
                        // them. For example, a raw 425 gives 42.
                        var maxTemp = values[0] / 10
                        var maxFlow = values[1] / 10
                        // Clamp to the shower model limits when those are known
                        if (maxTemp > mMaxTemp && mMaxTemp > -1) {
                            maxTemp = mMaxTemp
                        }
                        // Example: a device flow of 15 with a model limit of 12 is reported as 12,
                        // while a limit of -1 leaves it at 15.
                        if (maxFlow > mMaxFlow && mMaxFlow > -1) {
                            maxFlow = mMaxFlow
                        }
                        // The callback takes flow first and temperature second, which is the
                        // reverse of the register order.
                        func.invoke(maxFlow, maxTemp)
                    } catch (ex: Exception) {
                    }
                },
                errorFunc = {}
            )
        }
    }

    override fun getAvailableOutlets(
        mIpAddress: String,
        func: (out0: Boolean, out1: Boolean, out2: Boolean, out3: Boolean) -> Unit
    ) {
        mOutletsAvailableResponded = false
        if (mOut0 != null && mOut1 != null && mOut2 != null && mOut3 != null) {
            func.invoke(mOut0!!, mOut1!!, mOut2!!, mOut3!!)
        } else
            sendOrder(
                getAvailableOutLets(),
                registers = getAvailableOutLets().reg,
                mIpAddress = mIpAddress,
                disposeAfterFirstResult = true,
                successFunc = {
                    try {
                        // The first register is decoded as a bitmask into four outlet states. Any
                        // exception, such as an empty response, is swallowed, so func is then
                        // never called.
                        val state = getOutlets(it[0])
                        mOutletsAvailableResponded = true
                        mTimer?.cancel()
                        mOut0 = state[0]
                        mOut1 = state[1]
                        mOut2 = state[2]
                        mOut3 = state[3]
                        func.invoke(state[0], state[1], state[2], state[3])
                    } catch (ex: Exception) {
                    }
                },
                errorFunc = {}
            )
    }

    override fun getActiveOutlets(
        mIpAddress: String,
        func: (out0: Boolean, out1: Boolean, out2: Boolean, out3: Boolean) -> Unit
    ) {
        mOutletsResponded = false
        getSelectedProfile { profile ->
            sendOrder(
                getOutChildSafe()[profile],
                registers = getOutChildSafe()[profile].reg,
                mIpAddress = mIpAddress,
                disposeAfterFirstResult = true,
                successFunc = { values ->
                    try {
                        val state = getOutlets(values[0])
                        mOutletsResponded = true
                        mTimer?.cancel()
                        func.invoke(state[0], state[1], state[2], state[3])
                    } catch (ex: Exception) {
                    }
                },
                errorFunc = {}
            )
        }
    }

    override fun saveParameters(
        mIpAddress: String,
        isFaucet: Boolean,
        temp: Int,
        flow: Int,
        outletsSelected: Int,
        func: (values: ArrayList<Int>) -> Unit,
        errorFunc: (message: String) -> Unit
    ) {
        // The save gets a fresh timer because, as noted below, a cancelled Timer cannot be reused.
        mOrderResponded = false
        // A cancelled timer cannot be scheduled again
        mTimer?.cancel()
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Reports a save timeout unless the final outlets write or an error in the chain
                // has already set the flag.
                if (!mOrderResponded) {
                    view.hideProgress()
                    view.onTimeOutSaveError()
                }
            }
        }, Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS)
        // The writes are chained as temperature, then flow, then outlets, so each is sent only
        // after the previous one responds. An error at any step stops the chain and goes to
        // errorFunc. The outlets response or an error marks the save as done and cancels the timeout.
        val saveErrorFunc: (message: String) -> Unit = { message ->
            mOrderResponded = true
            mTimer?.cancel()
            errorFunc(message)
        }
        getSelectedProfile { profile ->
            sendOrder(
                getTempChildSafe()[profile],
                temp,
                true,
                getTempChildSafe()[profile].reg,
                mIpAddress = mIpAddress,
                disposeAfterFirstResult = true,
                successFunc = { _ ->
                    sendOrder(
                        getFlowChildSafe()[profile],
                        flow,
                        true,
                        getFlowChildSafe()[profile].reg,
                        mIpAddress = mIpAddress,
                        disposeAfterFirstResult = true,
                        successFunc = { _ ->
                            sendOrder(
                                getOutChildSafe()[profile],
                                outletsSelected,
                                true,
                                getOutChildSafe()[profile].reg,
                                mIpAddress = mIpAddress,
                                disposeAfterFirstResult = true,
                                successFunc = {
                                    mOrderResponded = true
                                    mTimer?.cancel()
                                    func.invoke(it)
                                },
                                errorFunc = saveErrorFunc
                            )
                        },
                        errorFunc = saveErrorFunc
                    )
                },
                errorFunc = saveErrorFunc
            )
        }
    }

    /**
     * Callback form of the single-argument decoder. It spreads the first four decoded states into
     * booleans, and decoding failures are silently ignored.
     */
    override fun getOutlets(
        outlets: Int,
        func: (out0: Boolean, out1: Boolean, out2: Boolean, out3: Boolean) -> Unit
    ) {
        try {
            val state = getOutlets(outlets)
            func.invoke(state[0], state[1], state[2], state[3])
        } catch (ex: Exception) {
        }
    }

    override fun onPause() {
        // Disposes the TCP client when the screen pauses. Neither mTimer nor the response flags
        // are touched here.
        tcpClientUseCase.dispose()
    }
}
