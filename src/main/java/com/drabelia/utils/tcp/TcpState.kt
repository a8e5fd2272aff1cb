/*
 * Connection states, kept separate from the event kinds in TcpEventType.
 */
package com.drabelia.utils.tcp

enum class TcpState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    CONNECTION_FAILED,
    FAILED
}
