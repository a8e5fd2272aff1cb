/*
 * Sends a warm-up write command to the shower device when an alarm rings. startWarmup passes the
 * deviceActions request and the ProfileOne warm-up value to sendOrder, which hands the encoded
 * request to TCPClientUseCase.
 */
package com.drabelia.view.activity.alarm.alarmringing

import android.content.Context

import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.NetUtil
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.comunication_protocol.deviceActions
import com.drabelia.utils.comunication_protocol.warmup.ProfileOne
import com.drabelia.utils.formShowerRequest
import com.drabelia.view.base.activity.BasePresenter

class RingingAlarmPresenter(
    val view: RingingAlarmContract.View,
    private val tcpClientUseCase: TCPClientUseCase
) : BasePresenter(view), RingingAlarmContract.UserActionsListener {


    override fun startWarmup(mContext: Context, func: (Int) -> Unit) {
        sendOrder(location = deviceActions, dataToWrite = ProfileOne().warmup, write = true, context = mContext) { index ->
            func(index)
        }

    }

    private fun sendOrder(location: ShowerRequest, dataToWrite: Int, write: Boolean, context: Context, callback: (Int) -> Unit) {
        try {
            // The request is encoded by formShowerRequest and aimed at register location.reg. It
            // goes to the host in the drabelia.shower.ip system property, or a fixed default, and
            // carries this phone's current connection IP. Stream errors are only printed, and any
            // exception raised while starting the call is swallowed.
            tcpClientUseCase.execute({ }, { error ->
                error.printStackTrace()
            }, {
            }, TCPClientUseCase.Params(formShowerRequest(location, dataToWrite = dataToWrite, write = write), location.reg, System.getProperty("drabelia.shower.ip", "10.10.107.12"), NetUtil.getCurrentConnectIP(context)))
        } catch (e: Exception) {
        }
    }

    override fun onReady() {}

}
