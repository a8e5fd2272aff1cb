/*
 * Mutable alarm state: numeric hour and minute, their display strings, repeat days, and active and
 * ringing flags.
 */
package com.drabelia.domain.models

import com.drabelia.domain.Days

import java.util.Calendar

class AlarmModel {
    var calendar = Calendar.getInstance()
    var hour: Int = 0
    var min: Int = 0
    var showHour = ""
    var showMin: String = ""
    var days: Days? = null
    var isActive: Boolean = false
    var isRinging: Boolean = false

    /**
     * Pads to two digits with a leading zero, so 7 gives "07" and 12 stays "12".
     */
    fun convertOneDigit(aux: Int): String {
        return if (aux < 10) {
            "0$aux"
        } else {
            "$aux"
        }
    }
}
