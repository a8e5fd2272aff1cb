/*
 * Holds one alarm's settings and turns them into its next ring instant. snoozeTime's getter passes
 * the stored time of day through nextOccurrence on every read. schedule,
 * getTimeUntilNextAlarmMessage, writeToParcel and Database all use that computed instant. addDay
 * keeps days sorted and without duplicates. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order.
 */
package com.drabelia.view.activity.alarm.newalarm.model

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.drabelia.R
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.utils.services.alarm.AlarmAlertBroadcastReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * An alarm of the alarms screens: a time of day, the week days it rings on and a name. Stored by
 * Database, carried between screens as JSON, scheduled with AlarmManager.
 */
class Alarm() : Parcelable {

    /**
     * Ordinals follow Calendar.DAY_OF_WEEK - 1: SUNDAY is 0, SATURDAY is 6.
     */
    enum class Day { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY }

    var id: Int = 0
    var alarmActive: Boolean = true
    /**
     * Shown as HH:mm by alarmTimeString; scheduling uses snoozeTime instead.
     */
    var alarmTime: Calendar = Calendar.getInstance()

    /**
     * Read as the next time the alarm rings: the stored time of day on the first chosen day after
     * now.
     */
    var snoozeTime: Calendar = Calendar.getInstance()
        get() = nextOccurrence(field)
    var days: Array<Day> = arrayOf()
    var alarmTonePath: String = ""
    var vibrate: Boolean = true
    var alarmName: String = ""

    val alarmTimeString: String
        get() = SimpleDateFormat("HH:mm", Locale.getDefault()).format(alarmTime.time)

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        alarmActive = parcel.readInt() == 1
        alarmTime.timeInMillis = parcel.readLong()
        snoozeTime = Calendar.getInstance().apply { timeInMillis = parcel.readLong() }
        days = parcel.createStringArray()!!.map { Day.valueOf(it) }.toTypedArray()
        alarmTonePath = parcel.readString()!!
        vibrate = parcel.readInt() == 1
        alarmName = parcel.readString()!!
    }

    fun addDay(day: Day) {
        // Enums compare by ordinal, so adding SUNDAY to [MONDAY, FRIDAY] gives [SUNDAY, MONDAY,
        // FRIDAY].
        if (!days.contains(day)) days = (days + day).sortedArray()
    }

    fun removeDay(day: Day) {
        days = days.filter { it != day }.toTypedArray()
    }

    /**
     * Example: it is now Wednesday 08:00, the stored time is 07:30 and days is [MONDAY]. Today's
     * 07:30 has passed, so Thursday; Thursday to Sunday are not chosen, giving Monday 07:30.
     */
    private fun nextOccurrence(time: Calendar): Calendar {
        val now = Calendar.getInstance()
        val next = Calendar.getInstance()
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE))
        next.set(Calendar.SECOND, time.get(Calendar.SECOND))
        next.set(Calendar.MILLISECOND, 0)
        // A time equal to now counts as passed, so the result is strictly after now.
        if (!next.after(now)) next.add(Calendar.DAY_OF_MONTH, 1)
        // Empty days means any day; otherwise at most six more steps reach a chosen weekday.
        while (days.isNotEmpty() && !days.contains(Day.values()[next.get(Calendar.DAY_OF_WEEK) - 1]))
            next.add(Calendar.DAY_OF_MONTH, 1)
        return next
    }

    fun getTimeUntilNextAlarmMessage(context: Context): String {
        // Whole minutes, truncated: 1645 minutes gives 1 day, 3 hours and 25 minutes.
        val minutes = (snoozeTime.timeInMillis - System.currentTimeMillis()) / 60_000
        return context.getString(R.string.alarm_time_until, minutes / (24 * 60), minutes / 60 % 24, minutes % 60)
    }

    /**
     * Sets the AlarmManager to wake AlarmAlertBroadcastReceiver at the next time; request code 0,
     * so a later schedule or cancel replaces it.
     */
    fun schedule(context: Context) {
        val intent = Intent(context, AlarmAlertBroadcastReceiver::class.java)
        val bundle = Bundle()
        // The alarm travels as JSON in a Bundle stored as one intent extra.
        bundle.putString(alarmExtra, JsonSerializer().serialize(this))
        intent.putExtra(bundleExtra, bundle)
        // FLAG_CANCEL_CURRENT drops any pending broadcast matching this intent before the new one
        // is made.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Exact wall-clock trigger that wakes the device, at the instant computed by this read.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, snoozeTime.timeInMillis, pendingIntent)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(if (alarmActive) 1 else 0)
        parcel.writeLong(alarmTime.timeInMillis)
        // Writes the computed next ring time, which the reading side stores back as the field.
        parcel.writeLong(snoozeTime.timeInMillis)
        parcel.writeStringArray(days.map { it.name }.toTypedArray())
        parcel.writeString(alarmTonePath)
        parcel.writeInt(if (vibrate) 1 else 0)
        parcel.writeString(alarmName)
    }

    override fun describeContents(): Int = 0

    /**
     * Because it is named CREATOR, the companion becomes the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm = Alarm(parcel)
        override fun newArray(size: Int): Array<Alarm?> = arrayOfNulls(size)
    }
}
