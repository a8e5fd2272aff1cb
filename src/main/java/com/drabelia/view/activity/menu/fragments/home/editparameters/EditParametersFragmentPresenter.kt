/*
 * Presenter for the parameter-editing screen: it reads the active outlets, the available outlets
 * and the temperature and flow limits from a device over TCP, and writes temperature, flow and
 * outlet selection back. Each request clears its own responded flag, and a one-shot Timer checks
 * that flag after Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS and tells the view it timed out. The
 * getMaxFlow timer also checks the flags that getAvailableOutlets and getActiveOutlets reset, so
 * those reads are expected to start around the same time. Most register addresses come from
 * protocol tables indexed by the selected profile.
 */
package com.drabelia.view.activity.menu.fragments.home.editparameters

import android.content.Context

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.availableOutLets
import com.drabelia.utils.comunication_protocol.maxTempUsers
import com.drabelia.utils.comunication_protocol.startOut
import com.drabelia.utils.comunication_protocol.startTemp
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersPresenter

import java.util.Timer
import java.util.TimerTask

class EditParametersFragmentPresenter(
    private val view: EditParametersFragmentContract.View,
    tcpClientUseCase: TCPClientUseCase,
    selectedDevice: SelectShowerUseCase,
    val maxValues: MaxValuesUseCase
) : BaseEditParametersPresenter(view, tcpClientUseCase, selectedDevice),
    EditParametersFragmentContract.UserActionsListener {

    /**
     * Response flags are set inside reply callbacks and read later by Timer threads to decide
     * whether a timeout is reported.
     */
    var isMaxFlowResponded = false
    private var isOutletsAvailableResponded = false
    var isOrderResponded = false
    var isOutletsResponded = false

    /**
     * -1 means no model limit is known, which turns off clamping in getMaxFlow.
     */
    var mMaxFlow = -1
    var mMaxTemp = -1


    override fun getActiveOutlets(
        mIpAddress: String,
        func: (Boolean, Boolean, Boolean, Boolean) -> Unit
    ) {
        isOutletsResponded = false
        getSelectedProfile {
            sendOrder(
                startOut[it], 0, false, startOut[it].reg, 0L, mIpAddress, true,
                {
                    try {
                        // The first returned register is decoded into four outlet flags, which go
                        // to func in order. If decoding throws, the flag stays false and the
                        // getMaxFlow timer reports a timeout.
                        val out = getOutlets(it[0])
                        isOutletsResponded = true
                        func(out[0], out[1], out[2], out[3])
                    } catch (e: Exception) {
                    }
                },
                {

                }
            )
        }
    }

    override fun saveParameters(
        mIpAddress: String,
        isFaucet: Boolean,
        temp: Int,
        flow: Int,
        outletsSelected: Int,
        func: (ArrayList<Int>) -> Unit,
        errorFunc: (error: String) -> Unit
    ) {
        isOrderResponded = false

        // The timer runs once on its own thread, which ends after it, and only checks the flag
        // when it fires.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!isOrderResponded) {
                    view.hideProgress()
                    view.onTimeOutSaveError()
                }
                timer.cancel()
            }
        }, Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS)
        getSelectedProfile {
            // Success is reported only after both writes have responded
            var cont = 0
            // Temperature and flow are written as two consecutive registers starting at the
            // profile's startTemp entry.
            writeMultipleRegisters(startTemp[it], arrayListOf(temp, flow), 2, mIpAddress, {
                cont++
                if (cont == 2) {
                    isOrderResponded = true
                    // func gets the list from whichever write responds second. Resetting cont lets
                    // a repeated response pair be counted again.
                    func(it)
                    cont = 0
                }
            }, errorFunc)

            // The outlet selection is written as one value at the profile's startOut entry.
            writeMultipleRegisters(startOut[it], arrayListOf(outletsSelected), startOut[it].reg, mIpAddress, {
                cont++
                if (cont == 2) {
                    isOrderResponded = true
                    func(it)
                    cont = 0
                }
            }, errorFunc)
        }
    }

    override fun onPause() {
        tcpClientUseCase.dispose()
    }

    override fun getLocalMaxValues(func: (maxTemp: Int, maxFlow: Int, pauseTime: Int, autoOff: Int) -> Unit) {
        // Only the success callback is used. The other two callbacks are empty, so func never runs
        // on failure.
        maxValues.execute({
            func(it.maxTemp, it.maxFlow, it.pauseTime, it.autoOff)
        }, {

        }, {

        }, null)
    }

    override fun getMaxFlow(
        context: Context,
        mIpAddress: String,
        func: (Int, Int) -> Unit
    ) {
        isMaxFlowResponded = false

        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // A single timeout error is raised if any one of the three reads has not answered.
                if (!isMaxFlowResponded || !isOutletsAvailableResponded || !isOutletsResponded) {
                    view.hideProgress()
                    view.onTimeOutGetError()
                }
                timer.cancel()
            }
        }, Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS)

        getSelectedShower {
            // The model limits are taken from the selected shower before the limits request is
            // sent.
            mMaxTemp = Utils.getMaxTemp(it.showerModel,context)
            mMaxFlow = Utils.getMaxFlow(it.showerModel,context)
        }
        getSelectedProfile {
            sendOrder(
                maxTempUsers[it], 0, false, 2, 0L, mIpAddress, true,
                {
                    try {
                        isMaxFlowResponded = true

                        // Raw registers are in tenths. For example, it[0]=450 gives t1=45. With
                        // mMaxTemp=40 this is clamped to t2=40, while with mMaxTemp=-1 it stays
                        // 45.
                        val t1 = it[0] / 10
                        val f1 = it[1] / 10

                        val t2 = if (t1 > mMaxTemp && mMaxTemp > -1) mMaxTemp else t1
                        val f2 = if (f1 > mMaxFlow && mMaxFlow > -1) mMaxFlow else f1

                        // Flow is passed first and temperature second.
                        func(f2, t2)
                    } catch (e: Exception) {

                    }
                },
                {

                }
            )
        }
    }

    override fun getAvailableOutlets(
        mIpAddress: String,
        func: (Boolean, Boolean, Boolean, Boolean) -> Unit
    ) {
        isOutletsAvailableResponded = false

        // This read uses one fixed register and does not depend on the selected profile.
        sendOrder(
            availableOutLets, 0, false, availableOutLets.reg, 0L, mIpAddress, true,
            {
                try {
                    val out = getOutlets(it[0])

                    isOutletsAvailableResponded = true

                    func(out[0], out[1], out[2], out[3])

                } catch (e: Exception){

                }
            },
            {

            }
        )
    }

}
