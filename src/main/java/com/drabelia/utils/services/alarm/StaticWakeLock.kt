/*
 * Holds one process-wide wake lock in a companion object, so the receiver that turns it on and the
 * code that turns it off share it. lockOn acquires a lock only when none is held, and lockOff
 * releases it and clears the reference.
 */
package com.drabelia.utils.services.alarm

import android.content.Context
import android.os.PowerManager

class StaticWakeLock {
    companion object {

        private var w1: PowerManager.WakeLock? = null

        fun lockOn(context: Context) {
            // Lock All
            val regPower = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            if (w1 == null) {
                w1 = regPower.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or
                                PowerManager.FULL_WAKE_LOCK,
                        "sedal:sedalalarm"
                )
                // Acquired without a timeout: ACQUIRE_CAUSES_WAKEUP turns the screen on, and
                // FULL_WAKE_LOCK keeps it on until lockOff.
                w1?.acquire()
            }
        }

        fun lockOff() {

            // release throws if the lock is no longer held; the catch keeps that from reaching the
            // caller.
            try {
                w1?.release()
                w1 = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
