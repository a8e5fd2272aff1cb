/*
 * Polls a shower over TCP. Each tick of the Long stream that reaches accept may start one request
 * built by formShowerRequest from this consumer's request, register count, data and write flag.
 * The new success and error handlers keep a reference to this consumer and use it to reach the
 * presenter and the callbacks. Both handlers clear the presenter's executing flag, which lets the
 * next tick send again.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.formShowerRequest

import io.reactivex.functions.Consumer

internal class SendOrderConsumer(
    val presenter: MenuPresenter,
    val successFunc: (ArrayList<Int>) -> Unit,
    val disposeAfterFirstResult: Boolean,
    val errorFunc: (String) -> Unit,
    private val request: ShowerRequest,
    private val registers: Int,
    private val dataToWrite: Int,
    private val write: Boolean) : Consumer<Long> {
    override fun accept(value: Long?) {
        // A tick is skipped while a request is still outstanding, and also once the presenter's
        // sendOrderDisposable is null or already disposed.
        if(!presenter.isSendOrderExecuting && presenter.sendOrderDisposable != null && !presenter.sendOrderDisposable!!.isDisposed){
            // The target host is read from the system property drabelia.shower.ip, with a fixed
            // fallback, and presenter.mIpAddress is passed alongside it.
            presenter.tcpClientUseCase.execute(
                SendOrderSuccessHandler(this), SendOrderErrorHandler(this), SendOrderCompleteHandler,
                TCPClientUseCase.Params(
                    formShowerRequest(
                        request,
                        registers,
                        dataToWrite,
                        write
                    ),
                    registers, System.getProperty("drabelia.shower.ip", "10.10.107.91"), presenter.mIpAddress
                )
            )

            // Set after execute so that later ticks skip until one of the handlers resets it.
            presenter.isSendOrderExecuting = true
        }
    }
}
