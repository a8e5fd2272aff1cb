/*
 * Enumerates the two request kinds, GET and SET.
 */
package com.drabelia.utils.comunication_protocol

enum class RequestType {
    GET,
    SET
}
