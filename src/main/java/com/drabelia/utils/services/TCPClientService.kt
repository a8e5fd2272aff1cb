/*
 * On creation, sends one 12-byte read request and then stops itself. onCreate first runs
 * BaseService's injection, which fills tcpClientUseCase before runTCPClient uses it. runTCPClient
 * bumps the shared transactionIdentifier and converts the first startTemp entry into two-byte
 * pairs. It then passes the header to TCPClientUseCase with the drabelia.shower.ip system
 * property, or a fixed default address.
 */
package com.drabelia.utils.services

import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.components.DaggerTCPClientServiceComponent
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.protocolIdByte1
import com.drabelia.utils.comunication_protocol.protocolIdByte2
import com.drabelia.utils.comunication_protocol.startTemp
import com.drabelia.utils.comunication_protocol.transactionIdentifier
import javax.inject.Inject

class TCPClientService : BaseService() {

    @Inject
    lateinit var tcpClientUseCase: TCPClientUseCase

    override fun onCreate() {
        super.onCreate()
        runTCPClient()
        // Called right after execute is handed the request; the success and completion callbacks
        // are empty, and errors are only printed.
        stopSelf()
    }

    private fun runTCPClient() {
        // Incremented before the header is built, so the first request after start carries 1.
        transactionIdentifier += 1

        var reg = startTemp[0].reg
        var code = startTemp[0].code
        var bytes = startTemp[0].bytes

        var TransactionID=Utils.intTo2Bytes(transactionIdentifier)
        // bytes is twice reg, as set in ShowerRequest.
        var bytes2=Utils.intTo2Bytes(bytes)
        var code2=Utils.intTo2Bytes(code)
        var reg2=Utils.intTo2Bytes(reg)

        // Request header: transaction id, protocol id, byte count, unit id 1, function 3, code, reg
        val headerVector = byteArrayOf(
            TransactionID[0],TransactionID[1],
            protocolIdByte1.toByte(),protocolIdByte2.toByte(),
            bytes2[0],bytes2[1],
            0x01.toByte(),
            0x03.toByte(),
            code2[0],code2[1],
            reg2[0],reg2[1])

        tcpClientUseCase.execute(
            {

            },
            { error ->
                error.printStackTrace()
            }, {

            }, TCPClientUseCase.Params(headerVector,1,System.getProperty("drabelia.shower.ip", "10.10.107.46"),""))
    }
    override fun initializeInjector() {
        DaggerTCPClientServiceComponent
                .builder()
                .useCaseComponent(app.useCaseComponent)
                .build()
                .inject(this)
    }

    companion object {
        var message: String = ""
    }
}
