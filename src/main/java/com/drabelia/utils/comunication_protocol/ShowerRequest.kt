/*
 * Pairs reg with code; bytes is twice reg, so 3 gives 6.
 */
package com.drabelia.utils.comunication_protocol

data class ShowerRequest(val reg: Int, val code: Int) {
    val bytes: Int = reg * 2
}
