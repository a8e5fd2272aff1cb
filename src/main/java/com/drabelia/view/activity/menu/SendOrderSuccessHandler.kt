/*
 * Turns a raw TCP reply into register values for successFunc, then resets the presenter's send
 * state and may end polling.
 */
package com.drabelia.view.activity.menu

internal class SendOrderSuccessHandler(private val consumer: SendOrderConsumer) : (ArrayList<Int>) -> Unit {
    override fun invoke(tcpResponse: ArrayList<Int>) {
        // With an empty reply successFunc is skipped, but the flags below are still reset.
        if(tcpResponse.size > 0){
            val finalResponse = ArrayList<Int>()
            var index = 0

            // Registers come in pairs; a missing second byte is taken as 0
            while(index < tcpResponse.size){
                try {
                    // With an odd length such as [a, b, c], the second step reads past the end,
                    // throws, and the catch adds getByteInt(c, 0).
                    finalResponse.add(consumer.presenter.getByteInt(tcpResponse[index], tcpResponse[index+1]))
                } catch (e: Exception) {
                    finalResponse.add(consumer.presenter.getByteInt(tcpResponse[index], 0))
                }

                index += 2
            }

            consumer.successFunc(finalResponse)
        }

        consumer.presenter.isSendOrderExecuting = false
        // Any success clears the failure count, so the retry budget starts again from zero.
        consumer.presenter.countErrorSendOrder = 0
        // For one-shot orders, disposal is handed to the presenter after the first reply.
        if(consumer.disposeAfterFirstResult){
           consumer.presenter.disposeSendOrder()
        }
    }
}
