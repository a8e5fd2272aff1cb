/*
 * Reads and writes a shower's child-safe settings over TCP: maximum temperature and flow, which
 * outlets exist, and which outlets are enabled. Each read or write goes through the base
 * presenter's sendOrder, using the register entry picked by the selected profile index. Each call
 * resets its response flag, and only a successful response sets it again. Timers started by
 * getMaxFlow and saveParameters check those flags once SAVE_OR_GET_COMM_TIMEOUT_MILLIS has passed
 * and report a timeout to the view. The getMaxFlow timer also checks both outlet flags, so outlet
 * reads that have not succeeded by then count as a timeout too.
 */
package com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters

import android.content.Context

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.availableOutLets
import com.drabelia.utils.comunication_protocol.flowChildSafe
import com.drabelia.utils.comunication_protocol.maxTempUsers
import com.drabelia.utils.comunication_protocol.outChildSafe
import com.drabelia.utils.comunication_protocol.tempChildSafe
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersPresenter

import java.util.Timer
import java.util.TimerTask

class EditParametersChildFragmentPresenter(private val view: EditParametersChildFragmentContract.View,
                                           tcpClientUseCase: TCPClientUseCase,
                                           selectedDevice: SelectShowerUseCase
) : BaseEditParametersPresenter(view, tcpClientUseCase, selectedDevice), EditParametersChildFragmentContract.UserActionsListener {

    /**
     * These flags are set true only inside success callbacks, and the timer tasks read them.
     */
    var isMaxFlowResponded: Boolean = false
    var isOrderResponded: Boolean = false
    private var isOutletsAvailableResponded: Boolean = false
    var isOutletsResponded: Boolean = false
    /**
     * -1 means the model maximum is not known yet, and while it stays -1 the clamp in getMaxFlow
     * is skipped.
     */
    var mMaxTemp: Int = -1
    var mMaxFlow: Int = -1

    override fun getMaxFlow(context: Context, mIpAddress: String, func: (flow: Int, temp: Int) -> Unit) {
        isMaxFlowResponded = false
        val timer = Timer()
        // The task runs once. It is never cancelled early, so it always fires, but it reports only
        // when a flag is still false. Calling cancel inside run stops the Timer's thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!isMaxFlowResponded || !isOutletsAvailableResponded || !isOutletsResponded) {
                    view.hideProgress()
                    view.onTimeOutGetError()
                }
                timer.cancel()
            }
        }, Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS.toLong())

        // The clamp uses whatever maxima are set when the response arrives. If the device answers
        // first, they are still -1 and nothing is clamped.
        getSelectedShower({
            mMaxTemp = Utils.getMaxTemp(it.showerModel, context)
            mMaxFlow = Utils.getMaxFlow(it.showerModel, context)
        })

        getSelectedProfile({
            // This reads two registers from the profile's maxTempUsers entry: it[0] holds the
            // temperature and it[1] holds the flow.
            sendOrder(maxTempUsers[it.toInt()], 0, false, 2, mIpAddress = mIpAddress,
                    disposeAfterFirstResult = true, successFunc = {
                        try {
                            // The flag is set before parsing, so a short response that throws
                            // below still counts as answered, but func is not called.
                            isMaxFlowResponded = true
                            // Integer division drops the tenths. For example, 425 becomes 42, and
                            // with mMaxTemp at 40 the value passed on is 40.
                            var temp: Int = it[0] / 10
                            var flow: Int = it[1] / 10
                            // Limit the values to the maximums of the selected shower model, when known
                            if (temp > mMaxTemp && mMaxTemp > -1) temp = mMaxTemp
                            if (flow > mMaxFlow && mMaxFlow > -1) flow = mMaxFlow
                            func(flow, temp)
                        } catch (e: Exception) {
                        }

                    },
                    errorFunc = { })
        })
    }

    override fun getAvailableOutlets(mIpAddress: String, func: (firstOutlet: Boolean, secondOutlet: Boolean, thirdOutlet: Boolean, fourthOutlet: Boolean) -> Unit) {
        isOutletsAvailableResponded = false
        sendOrder(availableOutLets, 0, false, availableOutLets.reg, mIpAddress = mIpAddress,
                disposeAfterFirstResult = true, successFunc = {
                    try {
                        // The flag is set only after decoding succeeds. If decoding throws, the
                        // flag stays false and the getMaxFlow timer reports a timeout.
                        val enableOutlets = getOutlets(it[0])
                        isOutletsAvailableResponded = true
                        func(enableOutlets[0], enableOutlets[1], enableOutlets[2], enableOutlets[3])
                    } catch (e: Exception) {
                    }

                },
                errorFunc = { })
    }

    override fun getActiveOutlets(mIpAddress: String, func: (firstOutlet: Boolean, secondOutlet: Boolean, thirdOutlet: Boolean, fourthOutlet: Boolean) -> Unit) {
        isOutletsResponded = false
        getSelectedProfile({
            // This reads the profile's current outlet selection from the same outChildSafe
            // register that saveParameters writes.
            sendOrder(outChildSafe[it.toInt()], 0, false, outChildSafe[it.toInt()].reg, mIpAddress = mIpAddress,
                    disposeAfterFirstResult = true, successFunc = {
                        try {
                            val enableOutlets = getOutlets(it[0])
                            isOutletsResponded = true
                            func(enableOutlets[0], enableOutlets[1], enableOutlets[2], enableOutlets[3])
                        } catch (e: Exception) {
                        }

                    },
                    errorFunc = { })
        })
    }

    /**
     * Temperature, flow and outlets are written one after another. Each write starts only after
     * the previous one succeeds, so an error stops the later writes, while any earlier write has
     * already been sent.
     */
    override fun saveParameters(mIpAddress: String, isFaucet: Boolean, temp: Int, flow: Int, outletsSelected: Int, func: (ArrayList<Int>) -> Unit, errorFunc: (String) -> Unit) {
        isOrderResponded = false
        // A success or an error of this save cancels the timer, so only a save with no response
        // reports a timeout.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!isOrderResponded) {
                    view.hideProgress()
                    view.onTimeOutSaveError()
                }
                timer.cancel()
            }
        }, Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS.toLong())

        getSelectedProfile({
            sendOrder(tempChildSafe[it.toInt()], temp, true, tempChildSafe[it.toInt()].reg, mIpAddress = mIpAddress,
                    disposeAfterFirstResult = true, successFunc = { _ ->
                        sendOrder(flowChildSafe[it.toInt()], flow, true, flowChildSafe[it.toInt()].reg, mIpAddress = mIpAddress,
                                disposeAfterFirstResult = true, successFunc = { _ ->
                                    sendOrder(outChildSafe[it.toInt()], outletsSelected, true, outChildSafe[it.toInt()].reg,
                                            mIpAddress = mIpAddress, disposeAfterFirstResult = true, successFunc = {
                                        isOrderResponded = true
                                        timer.cancel()
                                        func(it)
                                    }, errorFunc = {
                                        timer.cancel()
                                        errorFunc(it)
                                    })
                                },
                                errorFunc = {
                                    timer.cancel()
                                    errorFunc(it)
                                }
                        )
                    },
                    errorFunc = {
                        timer.cancel()
                        errorFunc(it)
                    }
            )
        })
    }

    override fun onPause() {
        // This releases the TCP client use case when the fragment pauses. The timers are not
        // cancelled here.
        tcpClientUseCase.dispose()
    }
}
