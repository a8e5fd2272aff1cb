/*
 * connect() starts a background thread that runs run(): it opens the socket, then loops on reads
 * and sends a copy of each chunk until end of stream or an IOException. sendMessage writes on a
 * new thread for each call and needs the socket that run() stored. disconnect() closes that socket
 * from the caller's thread. Observers are notified on whichever thread emits, so they may run on
 * the connect, send or caller thread.
 */
package com.drabelia.utils.tcp

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Observable
import kotlin.concurrent.thread

/**
 * A plain TCP connection to host:port that reports what happens as TcpEvents to its observers
 * (TCPObserver). Nothing connects until connect() is called; messages go out as one byte a char.
 */
class TcpClient(private val host: String, private val port: Int) : Observable() {

    /**
     * run()'s catch block reads this to choose between CONNECTION_FAILED (still connecting) and
     * CONNECTION_LOST (was connected).
     */
    var state = TcpState.DISCONNECTED
        private set
    /**
     * Set only after the connect succeeds. A sendMessage before that fails on the !! and ends in
     * its catch.
     */
    private var socket: Socket? = null

    fun connect() {
        thread { run() }
    }

    private fun run() {
        state = TcpState.CONNECTING
        emit(TcpEventType.CONNECTION_STARTED, null)
        try {
            val connected = Socket()
            // Waits up to TIMEOUT_MS (3000 ms) for the connection. A timeout or refusal throws
            // IOException while state is still CONNECTING.
            connected.connect(InetSocketAddress(host, port), TIMEOUT_MS)
            socket = connected
            state = TcpState.CONNECTED
            emit(TcpEventType.CONNECTION_ESTABLISHED, null)
            val buffer = ByteArray(1024)
            while (true) {
                val read = connected.getInputStream().read(buffer)
                if (read < 0) break
                // copyOf(read) trims the shared 1024-byte buffer, so the next read cannot change
                // what observers got; e.g. 5 bytes read gives a 5-byte array.
                emit(TcpEventType.MESSAGE_RECEIVED, buffer.copyOf(read))
            }
            // If a later connect() has already stored a newer socket, it is left alone.
            if (socket === connected) socket = null
            connected.close()
            state = TcpState.DISCONNECTED
            emit(TcpEventType.CONNECTION_LOST, null)
        } catch (e: IOException) {
            // After disconnect() the state is already DISCONNECTED, so the read failure from the
            // closed socket emits no second event.
            if (state == TcpState.CONNECTING) {
                state = TcpState.CONNECTION_FAILED
                emit(TcpEventType.CONNECTION_FAILED, e)
            } else if (state == TcpState.CONNECTED) {
                state = TcpState.DISCONNECTED
                emit(TcpEventType.CONNECTION_LOST, e)
            }
        }
    }

    fun sendMessage(message: String) {
        thread {
            try {
                // ISO-8859-1 turns each char up to U+00FF into one byte. Chars it cannot encode
                // become '?'.
                socket!!.getOutputStream().write(message.toByteArray(Charsets.ISO_8859_1))
                emit(TcpEventType.MESSAGE_SENT, message)
            } catch (e: Exception) {
                // Any exception, including a null socket, lands here and leaves state FAILED.
                state = TcpState.FAILED
                emit(TcpEventType.CONNECTION_FAILED, e)
            }
        }
    }

    fun disconnect() {
        // The state is set before close, so the read thread's catch finds DISCONNECTED and stays
        // silent; observers get DISCONNECTED instead of CONNECTION_LOST.
        state = TcpState.DISCONNECTED
        socket?.close()
        socket = null
        emit(TcpEventType.DISCONNECTED, null)
    }

    private fun emit(type: TcpEventType, payload: Any?) {
        // java.util.Observable ignores notifyObservers unless setChanged was called first.
        setChanged()
        notifyObservers(TcpEvent(type, payload))
    }

    private companion object {
        const val TIMEOUT_MS = 3000
    }
}
