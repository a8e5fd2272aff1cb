/*
 * Picks the earliest active alarm from Database and schedules it, or cancels the pending alarm
 * broadcast when no alarm is active. onCreate puts the service in the foreground on Android O and
 * later. onStartCommand runs the selection through getNext, and onDestroy deactivates the Database
 * that getNext initialised. Each start command recomputes the choice from the stored alarms, so
 * the service can be started again whenever the alarm list changes.
 */
package com.drabelia.utils.services.alarm

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.utils.services.BaseService
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import java.util.Comparator
import java.util.TreeSet

class AlarmService : BaseService() {



    /**
     * Create channel for service
     */
    override fun onCreate() {
        super.onCreate()
        // Android O and later expect a started service to call startForeground promptly; the
        // channel uses IMPORTANCE_NONE so that notification is not shown to the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                    "my_channel_01",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_NONE
            )
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
            val notificationBuilder = NotificationCompat.Builder(this, chan.id)
            val notification = notificationBuilder.setContentTitle("")
                    .setContentText("").build()
            // The id must be non-zero for startForeground to accept the notification.
            startForeground(1, notification)
        }
    }

    /**
     * Deactivate the database when the service stops
     */
    override fun onDestroy() {
        Database.deactivate()
        super.onDestroy()
    }

    /**
     * Get next alarm
     */
    private fun getNext(): Alarm? {
        // Orders alarms by snoozeTime in milliseconds, ascending; the Long difference is mapped to
        // -1, 0 or 1 rather than cast to Int, so large gaps cannot overflow. Alarms with equal
        // snoozeTime compare as 0, so the TreeSet keeps only the first one added.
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

        // The first element of the TreeSet is the smallest, i.e. the earliest snoozeTime: alarms
        // at 9000 and 5000 ms give the 5000 one. An empty set, with no active alarms, gives null.
        return if (temp.iterator().hasNext()) temp.iterator().next() else null
    }

    /**
     * On start
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Schedule next alarm
        val next = getNext()
        if (next != null) {
            next.schedule(applicationContext)
        } else {
            // Set Cancel alarm

            // Create the PendingIntent and give PendingIntent an id
            val alarmIntent = Intent(applicationContext, AlarmAlertBroadcastReceiver::class.java)
            val bundle = Bundle()
            bundle.putParcelable(alarmExtra, Alarm())
            alarmIntent.putExtra(bundleExtra, bundle)
            val pendingIntent = PendingIntent.getBroadcast(
                    applicationContext,
                    0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT
            )

            // Create Alarm Manager and cancel
            val alarmManager = applicationContext
                    .getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
        }
        // If the process is killed, the service is not restarted until another start request
        // arrives.
        return Service.START_NOT_STICKY
    }

}
