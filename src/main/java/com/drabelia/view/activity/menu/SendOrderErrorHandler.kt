/*
 * Counts consecutive send failures on the presenter and reports to errorFunc only after repeated
 * failure.
 */
package com.drabelia.view.activity.menu

internal class SendOrderErrorHandler(private val consumer: SendOrderConsumer) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // For example, failures one to twelve raise the count to 12. The thirteenth calls
        // errorFunc("Error") and resets the count to 0.
        if(consumer.presenter.countErrorSendOrder < 12){ //Reintentar 12 veces
            consumer.presenter.countErrorSendOrder += 1
        } else {
            consumer.errorFunc("Error")
            consumer.presenter.countErrorSendOrder = 0
        }

        consumer.presenter.isSendOrderExecuting = false
    }
}
