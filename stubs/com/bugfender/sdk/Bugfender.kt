// Stand-in for Bugfender (remote logging service, not rebuilt; the served 0.8.4 lacks enableCrashReporting):
// logs locally to android.util.Log instead of sending anywhere.
package com.bugfender.sdk

import android.content.Context
import android.util.Log

object Bugfender {
    private const val TAG = "Bugfender"
    private var crashReportingOn = false

    /** Nothing is sent anywhere: the key is not used. */
    @JvmStatic
    fun init(context: Context, appKey: String, debug: Boolean) {
        Log.i(TAG, "logging locally for ${context.packageName} (debug=$debug)")
    }

    /** Logs any uncaught exception before handing it to the handler that was there before. Installed once. */
    @JvmStatic
    @Synchronized
    fun enableCrashReporting() {
        if (crashReportingOn) return
        crashReportingOn = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e(TAG, "crash in thread ${thread.name}", error)
            previous?.uncaughtException(thread, error)
        }
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
