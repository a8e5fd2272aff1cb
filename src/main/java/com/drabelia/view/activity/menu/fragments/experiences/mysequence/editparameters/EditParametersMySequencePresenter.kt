/*
 * Sends an edited sequence to the device for the selected profile. sendValues splits the list into
 * a step count, a temperature block and a flow block, then sends the step-count order and two
 * register writes one after another. Each stage starts only in the success callback of the one
 * before, so any failure stops the chain and goes to errorFunc. The TCP client is disposed when
 * the screen pauses.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.comunication_protocol.stepsSequence
import com.drabelia.utils.comunication_protocol.tempStepFour
import com.drabelia.utils.comunication_protocol.tempStepOne
import com.drabelia.view.base.fragment.BaseFragmentPresenter

class EditParametersMySequencePresenter(private val view: EditParametersMySequenceContract.View,
                                        tcpClientUseCase: TCPClientUseCase,
                                        selectedDeviceUseCase: SelectShowerUseCase) : BaseFragmentPresenter(view, tcpClientUseCase, selectedDeviceUseCase), EditParametersMySequenceContract.UserActionsListener {

    //region variables

    internal var selectedProfile = -1

    //endregion

    //region LifeCycle methods

    override fun onPause() {
        tcpClientUseCase.dispose()
    }

    //endregion

    //region override methods

    override fun sendValues(mIpAddress: String, arrayList: ArrayList<Int>, successFunc: (ArrayList<Int>) -> Unit, errorFunc: (String) -> Unit) {

        // The profile index picks the entries in stepsSequence, tempStepOne and tempStepFour, so
        // all three writes target the same profile.
        getSelectedProfile {
            selectedProfile = it
            // index 0 is the step count, 1..12 go to the first register block, 13.. to the second
            val temperatures = arrayListOf<Int>()
            val flowRate = arrayListOf<Int>()
            // For a 25-element list, index 0 is skipped, indexes 1 to 12 give 12 temperatures and
            // 13 to 24 give 12 flow values; a list of 13 or fewer entries leaves flowRate empty,
            // and an empty list fails at arrayList[0].
            for (i in 0 until arrayList.size) {
                when {
                    i > 0 && i < 13 -> temperatures.add(arrayList[i])
                    i >= 13 -> flowRate.add(arrayList[i])
                }
            }

            val order = stepsSequence[selectedProfile]

            sendOrder(order, arrayList[0], true, stepsSequence[it].reg, 0, mIpAddress, true, {

                writeMultipleRegisters(tempStepOne[selectedProfile],temperatures, 12, mIpAddress, {

                    writeMultipleRegisters(tempStepFour[selectedProfile],flowRate,12, mIpAddress,{
                        // Success hands back an empty list, not data read from the device.
                        successFunc(arrayListOf())
                    },{
                        errorFunc("")
                    })

                },{
                    errorFunc("")
                })

            },{
                errorFunc("")
            })

        }
    }

    //endregion
}
