/*
 * Handles an alarm broadcast by waking the device and showing the ringing screen. It first
 * broadcasts to AlarmServiceBroadcastReceiver so the remaining alarms get reloaded, then takes the
 * shared wake lock in StaticWakeLock. It reads the alarm JSON out of the incoming bundle and
 * starts RingingAlarmActivity with that same bundle, so the activity gets the alarm data
 * unchanged.
 */
package com.drabelia.utils.services.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bugfender.sdk.Bugfender
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmActivity
import com.drabelia.view.activity.alarm.newalarm.model.Alarm

class AlarmAlertBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        Bugfender.d("AlarmAlertBroadcastReceiver", "onReceive")

        // Keep cpu on
        // And reload alarms
        context.sendBroadcast(Intent(context, AlarmServiceBroadcastReceiver::class.java))
        // The lock stays held until StaticWakeLock.lockOff runs; a second alarm arriving while it
        // is held does not create another lock.
        StaticWakeLock.lockOn(context)
        val bundle = intent.getBundleExtra(bundleExtra)

        val alarmPart1 = bundle.getString(alarmExtra)
        val serializer = JsonSerializer()
        val alarm = serializer.deserialize(alarmPart1, Alarm::class.java)



        // Launch fullscreen intent
        val fullScreenIntent = Intent(context, RingingAlarmActivity::class.java)
        fullScreenIntent.putExtra(bundleExtra, bundle)
        // NEW_TASK is required when starting an activity from a receiver's context, and CLEAR_TASK
        // replaces any existing task of the ringing screen.
        fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(fullScreenIntent)
        Bugfender.d("AlarmAlertBroadcastReceiver", "startRingingAlarmActivity")


    }
}
