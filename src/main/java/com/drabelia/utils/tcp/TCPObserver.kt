/*
 * Turns java.util.Observable notifications about a TCP connection into calls on TCPListener. Each
 * update carries a TcpEvent whose type is logged, and only CONNECTION_ESTABLISHED and
 * MESSAGE_RECEIVED are passed on to the listener.
 */
package com.drabelia.utils.tcp

import android.util.Log
import java.util.Observable
import java.util.Observer

class TCPObserver(val listener: TCPListener) : Observer {

    override fun update(obaservable: Observable, argument: Any) {
        // The argument must be a TcpEvent, or the cast throws ClassCastException. The payload is
        // not read, so listeners get no message data.
        val eventType = (argument as TcpEvent).eventType

        when (eventType) {
            TcpEventType.CONNECTION_STARTED -> Log.d("TCP", "Conexión iniciada")
            TcpEventType.CONNECTION_ESTABLISHED -> {
                Log.d("TCP", "Conexión establecida")
                listener.tcpConnected()
            }
            TcpEventType.CONNECTION_LOST -> Log.d("TCP", "Conexión perdida")
            TcpEventType.CONNECTION_FAILED -> Log.d("TCP", "Fallo de conexión")
            TcpEventType.MESSAGE_RECEIVED -> {
                listener.messageTCPReceived()
            }
            TcpEventType.DISCONNECTED -> Log.d("TCP", "Desconectado")
            TcpEventType.MESSAGE_SENT -> Log.d("TCP", "Mensaje enviado")
        }
    }

    fun connect() {
        connect()
    }

    /**
     * Both callbacks run on whatever thread notifies the Observable, because notifyObservers calls
     * update directly.
     */
    interface TCPListener {
        fun messageTCPReceived()
        fun tcpConnected()
    }
}
