/*
 * Reads and writes bath-fill and glass-fill settings on the selected shower over the TCP client
 * inherited from BaseEditParametersPresenter, sending each order only to the given IP address. The
 * read methods fetch registers for the selected profile, decode them and hand plain values to a
 * callback. The maximum temperature and flow are capped by the shower model's limits.
 * saveParameters either writes a glass-fill volume or runs a chain of four bath-fill writes, with
 * a shared 30-second timer that reports a timeout to the view. onPause releases the TCP client.
 */
package com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters

import android.content.Context

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.getAvailableOutLets
import com.drabelia.utils.comunication_protocol.getGlassFill
import com.drabelia.utils.comunication_protocol.getHighVolumeBathFill
import com.drabelia.utils.comunication_protocol.getLowVolumeBathFill
import com.drabelia.utils.comunication_protocol.getMaxTempUsers
import com.drabelia.utils.comunication_protocol.getOutletsBathFill
import com.drabelia.utils.comunication_protocol.getTempBathFill
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersPresenter

import java.util.Timer
import java.util.TimerTask

class EditParametersBathPresenter(
    private val view: EditParametersBathContract.View,
    tcpClientUseCase: TCPClientUseCase,
    selectedDevice: SelectShowerUseCase
) : BaseEditParametersPresenter(view, tcpClientUseCase, selectedDevice),
    EditParametersBathContract.UserActionsListener {
    /**
     * The model limits, where -1 means not yet known. While a limit is -1, getMaxFlow passes the
     * device value through without capping it.
     */
    var mMaxTemp = -1
    var mMaxFlow = -1

    /**
     * These flags are cleared when a request starts and set only after its response has been
     * decoded, so a failed decode leaves them false.
     */
    private var isOutletsAvailableResponded = false
    private var isOutletsResponded = false
    var isOrderResponded = false

    /**Method to get the maximun flow and temperature parameters*/
    override fun getMaxFlow(context: Context, mIpAddress: String, func: (Int, Int) -> Unit) {
        // The limits are stored here, and the capping below uses whatever values are stored when
        // the device response arrives.
        getSelectedShower { shower ->
            mMaxTemp = Utils.getMaxTemp(shower.showerModel, context)
            mMaxFlow = Utils.getMaxFlow(shower.showerModel, context)
        }
        getSelectedProfile { profileNum ->
            sendOrder(
                getMaxTempUsers()[profileNum], registers = 2,
                mIpAddress = mIpAddress, disposeAfterFirstResult = true,
                successFunc = { params ->
                    try {
                        // The registers hold tenths, and integer division truncates. For example,
                        // params [455, 120] gives temp 45 and flow 12. With mMaxTemp 42, finalTemp
                        // becomes 42.
                        val temp = params[0] / 10
                        val flow = params[1] / 10
                        val finalTemp = if (temp > mMaxTemp && mMaxTemp > -1) mMaxTemp else temp
                        val finalFlow = if (flow > mMaxFlow && mMaxFlow > -1) mMaxFlow else flow
                        // The callback receives flow first and temperature second, the reverse of
                        // the register order.
                        func(finalFlow, finalTemp)
                    } catch (e: Exception) {
                    }
                },
                errorFunc = { }
            )

        }
    }

    override fun getAvailableOutlets(mIpAddress: String, func: (Boolean, Boolean, Boolean, Boolean) -> Unit) {
        isOutletsAvailableResponded = false
        sendOrder(
            getAvailableOutLets(), registers = getAvailableOutLets().reg, disposeAfterFirstResult = true,
            mIpAddress = mIpAddress,
            successFunc = { outletsSelected ->
                try {
                    // getOutlets decodes the first register into at least four flags. If the
                    // response or the decoded list is too short, the exception is caught and func
                    // is never called.
                    val outlets = getOutlets(outletsSelected[0])
                    isOutletsAvailableResponded = true
                    func(outlets[0], outlets[1], outlets[2], outlets[3])
                } catch (e: Exception) {
                }
            },
            errorFunc = { }
        )
    }

    override fun getActiveOutlets(mIpAddress: String, func: (Boolean, Boolean, Boolean, Boolean) -> Unit) {
        isOutletsResponded = false
        // The outlet register is looked up per profile, so the same profile index chooses both the
        // read here and the write in saveParameters.
        getSelectedProfile { profileNum ->
            sendOrder(
                getOutletsBathFill()[profileNum], registers = getOutletsBathFill()[profileNum].reg,
                disposeAfterFirstResult = true, mIpAddress = mIpAddress,
                successFunc = { outletsSelected ->
                    try {
                        val outlets = getOutlets(outletsSelected[0])
                        isOutletsResponded = true
                        func(outlets[0], outlets[1], outlets[2], outlets[3])
                    } catch (e: Exception) {
                    }
                },
                errorFunc = { }
            )
        }
    }

    /**Method to send parameters to the shower*/
    override fun saveParameters(
        mIpAddress: String,
        isFaucet: Boolean,
        temp:
        Int,
        volume: Int,
        outletsSelected: Int,
        func: (ArrayList<Int>) -> Unit,
        errorFunc: (String) -> Unit
    ) {
        // Formatting to hex and parsing back returns the same non-negative value, so volumeShower
        // is volume × 10. For example, 25 becomes "0019", then 25, then 250. A negative volume
        // formats to eight hex digits, which exceeds the Int range, so parseInt throws.
        val volumeHex = String.format("%04x", volume)
        val volumeShower = Integer.parseInt(volumeHex, 16) * 10

        // The flag is reset before the timer starts. Because of this, an earlier save cannot hide
        // a timeout for this one.
        isOrderResponded = false
        // Report a timeout if the order gets no response within 30 seconds
        val saveTimer = Timer()
        saveTimer.schedule(object : TimerTask() {
            // Runs once on the Timer's own thread. A success or a failure of this save cancels
            // the timer, so only a save with no response reports a timeout.
            override fun run() {
                saveTimer.cancel()
                if (!isOrderResponded) {
                    view.hideProgress()
                    view.onTimeOutSaveError()
                }
            }
        }, 30000)

        // The faucet path writes the unscaled volume to the glass-fill register in a single order.
        if (isFaucet)
            sendOrder(
                getGlassFill(), volume, true, 2, disposeAfterFirstResult = true, mIpAddress = mIpAddress,
                successFunc = {
                    isOrderResponded = true
                    saveTimer.cancel()
                    func(it)
                }, errorFunc = { saveTimer.cancel(); errorFunc(it) }
            )
        else {
            // Each write starts only from the previous write's success: temperature, then low
            // volume (×10), then high volume set to 0, then the outlet mask. A failure stops the
            // chain and cancels the timer, but the registers already written keep their new
            // values. Only the final write's result reaches func.
            getSelectedProfile { profileNum ->
                val outlets = arrayListOf(outletsSelected)
                sendOrder(
                    getTempBathFill()[profileNum], temp, true, getTempBathFill()[profileNum].reg,
                    disposeAfterFirstResult = true, mIpAddress = mIpAddress,
                    successFunc = { _ ->
                        sendOrder(
                            getLowVolumeBathFill()[profileNum], volumeShower, true,
                            getLowVolumeBathFill()[profileNum].reg, disposeAfterFirstResult = true, mIpAddress = mIpAddress,
                            successFunc = { _ ->
                                sendOrder(
                                    getHighVolumeBathFill()[profileNum], 0, true,
                                    getHighVolumeBathFill()[profileNum].reg, disposeAfterFirstResult = true,
                                    mIpAddress = mIpAddress,
                                    successFunc = {
                                        writeMultipleRegisters(
                                            getOutletsBathFill()[profileNum], outlets,
                                            getOutletsBathFill()[profileNum].reg, mIpAddress = mIpAddress,
                                            successFunc = {
                                                isOrderResponded = true
                                                saveTimer.cancel()
                                                func(it)
                                            }, errorFunc = { saveTimer.cancel(); errorFunc(it) }
                                        )
                                    }, errorFunc = { saveTimer.cancel(); errorFunc(it) }
                                )
                            },
                            errorFunc = { saveTimer.cancel(); errorFunc(it) }
                        )
                    }, errorFunc = { saveTimer.cancel(); errorFunc(it) }
                )
            }
        }
    }

    /**
     * Disposes the TCP client use case held by the base presenter whenever the view pauses.
     */
    override fun onPause() {
        tcpClientUseCase.dispose()
    }
}
