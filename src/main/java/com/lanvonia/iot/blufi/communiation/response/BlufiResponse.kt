/*
 * Subclasses implement generateValidInfo, returning a string or null.
 */
package com.lanvonia.iot.blufi.communiation.response

abstract class BlufiResponse {
    abstract fun generateValidInfo(): String?
}
