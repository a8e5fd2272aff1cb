/*
 * Presenter for the experiences screen. It reads child-safe, bath or glass fill, and step-sequence
 * settings from the device over TCP, and caches and restores those values through the experiences
 * use case. Device reads first get the selected profile index and then send orders from protocol
 * tables indexed by it. Raw readings are scaled by ten and capped by limits that apply only after
 * getSelectedShower and then getMaxsAndMins have run.
 */
package com.drabelia.view.activity.menu.fragments.experiences

import android.content.Context
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.glassFill
import com.drabelia.utils.comunication_protocol.stepsSequence
import com.drabelia.utils.comunication_protocol.tempBathFill
import com.drabelia.utils.comunication_protocol.tempChildSafe
import com.drabelia.utils.comunication_protocol.tempStepFour
import com.drabelia.utils.comunication_protocol.tempStepOne
import com.drabelia.view.base.fragment.BaseFragmentPresenter

class ExperiencesFragmentPresenter (private val view: ExperiencesFragmentContract.View, tcpClientUseCase: TCPClientUseCase,
                                    selectedDeviceUseCase: SelectShowerUseCase,private val showersUseCase: ShowersUseCase,
                                    private val experiencesUseCase: ExperiencesValuesUseCase
) : BaseFragmentPresenter(view, tcpClientUseCase, selectedDeviceUseCase), ExperiencesFragmentContract.UserActionsListener {


    /**
     * Set by getSelectedShower. getMaxsAndMins reads it to look up the model's limits.
     */
    private var mSelectedShower: ShowerModel? = null
    /**
     * -1 means no known limit. Every clamp below checks for a value above -1 before capping.
     */
    private var mMaxTemp = -1
    private var mMaxFlow = -1

    /**
     * Loads the cached values (null params means a read) and passes the seven fields to func in
     * the same order saveDataToCache takes them.
     */
    override fun onResume(func: (Int, Int, Int, Int, Int, Int, ArrayList<Int>) -> Unit) {
        experiencesUseCase.execute({it.apply {
            func.invoke(
                childTemp,
                childFlow,
                bathTemp,
                bathLiters,
                sequenceSteps,
                sequenceTime,
                sequenceAllValues)
        }}, {}, {},null)
    }

    /**
     * Leaves both limits at -1 when no shower has been selected yet or the context is null, so
     * readings stay uncapped.
     */
    override fun getMaxsAndMins(context: Context?) {
        if(mSelectedShower!= null && context != null){
            mMaxTemp = Utils.getMaxTemp(mSelectedShower?.showerModel,context)
            mMaxFlow = Utils.getMaxFlow(mSelectedShower?.showerModel,context)
        }
    }

    /**
     * Walks the whole list without stopping, so if several showers are flagged selected, the last
     * one stays in mSelectedShower. The view is told about each of them.
     */
    override fun getSelectedShower() {
        showersUseCase.execute({
            for (x in it){
                if(x.isSelected){
                   mSelectedShower = x
                    view.setSelectedShower(x.showerModel)
                }
            }
        }, {}, {},null)
    }

    /**
     * Reads two registers and scales each by ten. For example, a raw 420 gives 42, which becomes
     * 40 if mMaxTemp is 40. Any exception inside the handler means func is never called.
     */
    override fun getChildValues(mIpAddress: String, func: (Int, Int) -> Unit) {
        getSelectedProfile {
            sendOrder(request = tempChildSafe[it],
                registers = 2,
                mIpAddress = mIpAddress, disposeAfterFirstResult = true, successFunc = { cmdReturn ->
                     try {
                        val childTemp = cmdReturn[0] / 10
                        val childFlow = cmdReturn[1] / 10

                         val onlyTemp = if (childTemp > mMaxTemp && mMaxTemp > -1) mMaxTemp else childTemp
                         val onlyFlow = if (childFlow > mMaxFlow && mMaxFlow > -1) mMaxFlow else childFlow

                         func.invoke(onlyTemp, onlyFlow)

                    } catch (e: Exception){
                    }

                }, errorFunc = {

                })


        }

    }

    /**
     * Bath fill reads three registers: a temperature and a two-byte liter count. Glass fill sends
     * the fixed glassFill order instead of a profile entry.
     */
    override fun getBathValues(mIpAddress: String, isBathFill: Boolean, func: (Int, Int) -> Unit) {
        getSelectedProfile {
            sendOrder(request = if(isBathFill) tempBathFill[it] else glassFill,
                registers = 3,
                mIpAddress = mIpAddress, disposeAfterFirstResult = true, successFunc = { cmdReturn ->

                    try{
                        if(isBathFill){
                            // liters come as two bytes: high byte at index 2, low byte at index 1
                            val hexaData = String.format("%02x", cmdReturn[2]) + String.format("%02x", cmdReturn[1])

                            // Temperature is scaled by ten and capped like the child values.
                            val onlyTemp = if ((cmdReturn[0] / 10) > mMaxTemp && mMaxTemp > -1) mMaxTemp else cmdReturn[0] / 10
                            // For example, index 2 = 1 and index 1 = 44 give "012c", which is 300
                            // and then 30 liters.
                            var onlyLiter = hexaData.toInt(16) / 10

                            func.invoke(
                                onlyTemp, onlyLiter)
                        } else {

                            // Glass fill reports no temperature, so a constant 1 is passed. The
                            // first register is used as the liter value unscaled.
                            var onlyTemp = 1
                            var onlyLiter = cmdReturn[0] / 1

                            func.invoke(onlyTemp, onlyLiter)
                        }
                    } catch (e: Exception){

                        // Fallback when the main path throws, for example when index 2 is missing.
                        // The high byte is treated as 0, so index 1 = 200 gives "00c8", which is
                        // 200 and then 20 liters for a bath. Unlike the main path, this
                        // temperature is not capped.
                        val hexa = String.format("%02x", 0) + String.format("%02x", cmdReturn[1])

                        val temp = cmdReturn[0] / if (isBathFill) 10 else 1
                        val seLit = hexa.toInt(16) / if (isBathFill) 10 else 1



                        func.invoke(temp,seLit)
                    }


                }, errorFunc = {

                })
        }


    }

    /**
     * Three chained requests, each sent from the previous one's success handler, so sequence fills
     * in order. It starts with the step count, then 11 values from tempStepOne and 11 from
     * tempStepFour, since each drops its last register. That makes at most 23 entries. If any
     * request errors, func is never called.
     */
    override fun getSequenceValues(mIpAddress: String,
        func: (Int, Int, ArrayList<Int>) -> Unit) {
        val sequence = arrayListOf<Int>()


        getSelectedProfile { posid->
            var totalTime = 0

            sendOrder(request = stepsSequence[posid],
                registers = stepsSequence[posid].reg,
                mIpAddress = mIpAddress, disposeAfterFirstResult = true, successFunc = { cmdReturn ->
                    sequence.add(cmdReturn[0])
                    sendOrder(request = tempStepOne[posid],
                        registers = 12,
                        mIpAddress = mIpAddress, disposeAfterFirstResult = true, successFunc = { cmdReturn2 ->


                            cmdReturn2.removeAt(cmdReturn2.lastIndex)
                            sequence.addAll(cmdReturn2)

                            sendOrder(request = tempStepFour[posid],
                                registers = 12,
                                mIpAddress = mIpAddress, disposeAfterFirstResult = true, successFunc = { cmdReturn3 ->

                                    cmdReturn3.removeAt(cmdReturn3.lastIndex)
                                    sequence.addAll(cmdReturn3)

                                    // first value is the step count, each step's time sits every fourth value
                                    val steps = sequence[0]
                                    var j = 4
                                for (x in 0 until steps){

                                    // With 23 entries, j can reach index 20. So at most five step
                                    // times are summed, even if the step count says more. For
                                    // example, 3 steps sum indices 4, 8 and 12.
                                    if(sequence.size > j){
                                        totalTime += sequence[j ]
                                        j+=4
                                    } else {
                                        break
                                    }
                                }

                                    func.invoke(steps, totalTime, sequence)


                                }, errorFunc = {
                                })

                        }, errorFunc = {
                        })

                }, errorFunc = {
                })
        }

    }

    /**
     * Disposes the TCP client use case when the screen pauses, which ends the request chains
     * started above.
     */
    override fun onPause() {
        tcpClientUseCase.dispose()
    }

    /**
     * Stores the seven values as Params. onResume reads them back in this same order.
     */
    override fun saveDataToCache(
        childTemp: Int,
        childFlow: Int,
        bathTemp: Int,
        bathLiters: Int,
        sequenceSteps: Int,
        sequenceTime: Int,
        sequenceAllValues: ArrayList<Int>) {

        experiencesUseCase.execute({},{},{},
            ExperiencesValuesUseCase.Params(
                childTemp,
                childFlow,
                bathTemp,
                bathLiters,
                sequenceSteps,
                sequenceTime,
                sequenceAllValues)
        )
    }
}
