/*
 * Pairs an event type with an optional payload; TCPObserver reads only the type.
 */
package com.drabelia.utils.tcp

class TcpEvent(var eventType: TcpEventType, var payload: Any?)
