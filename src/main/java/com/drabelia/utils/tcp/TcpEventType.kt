/*
 * Kinds of connection events carried in TcpEvent; TCPObserver's when has a branch for each one.
 */
package com.drabelia.utils.tcp

enum class TcpEventType {
    CONNECTION_STARTED,
    CONNECTION_ESTABLISHED,
    CONNECTION_FAILED,
    CONNECTION_LOST,
    MESSAGE_RECEIVED,
    MESSAGE_SENT,
    DISCONNECTED
}
