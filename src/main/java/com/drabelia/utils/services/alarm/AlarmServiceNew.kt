/*
 * Does the same scheduling step as an IntentService, handling each intent on its worker thread. It
 * enters the foreground on Android O and later and picks the earliest active alarm by snoozeTime
 * from Database. It then either schedules that alarm or cancels the broadcast to
 * AlarmAlertBroadcastReceiver, and finally cancels its own notification.
 */
package com.drabelia.utils.services.alarm

import android.app.AlarmManager
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.bugfender.sdk.Bugfender
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import java.util.Comparator
import java.util.TreeSet

class AlarmServiceNew : IntentService("alarms") {

    /**
     * Shared by startForeground and cancelNotification, so the notification posted for the work is
     * the one removed afterwards.
     */
    private val notificationId = 9991

    override fun onHandleIntent(intent: Intent?) {
        Bugfender.d("AlarmServiceNew", "onHandleIntent")
        // Foreground trick
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createNotification builds a NotificationChannel, an API that exists only from
            // Android O, so the call must stay inside this version check.
            startForeground(notificationId, createNotification())
        }

        executeWork()
    }

    private fun executeWork() {
        val next = getNext()

        if (next != null) {
            // Schedule next alarm
            next.schedule(applicationContext)
        } else {
            // Cancel alarm
            val alarmIntent = Intent(applicationContext, AlarmAlertBroadcastReceiver::class.java)
            val bundle = Bundle()
            bundle.putParcelable(alarmExtra, Alarm())
            alarmIntent.putExtra(bundleExtra, bundle)

            // Request code 0 and the receiver component decide which PendingIntent this matches;
            // the extras are not compared.
            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                0,
                alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            val alarmManager =
                applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }

        // Remove the notification
        cancelNotification()

    }

    private fun createNotification(): Notification {
        // Creating a channel whose id already exists leaves the existing one in place, so running
        // this for every intent does not add channels.
        val channelId = "roca_channel"

        val channel = NotificationChannel(
            channelId,
            "Roca Alarms",
            NotificationManager.IMPORTANCE_NONE
        )

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)

        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("")
            .setContentText("")
            .build()
    }

    private fun cancelNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(notificationId)
    }

    private fun getNext(): Alarm? {
        // Same ordering as AlarmService: ascending snoozeTime, with ties collapsed into one entry
        // by the TreeSet.
        val temp = TreeSet<Alarm>(Comparator { left, right ->
            val diff = left.snoozeTime.timeInMillis - right.snoozeTime.timeInMillis
            when {
                diff > 0 -> 1
                diff < 0 -> -1
                else -> 0
            }
        })
        Database.init(applicationContext)

        Database.getAll().filter { it.alarmActive }.forEach {
            temp.add(it)
        }

        // Head of the sorted set, or null when no alarm is active.
        return if (temp.iterator().hasNext()) temp.iterator().next() else null
    }
}
