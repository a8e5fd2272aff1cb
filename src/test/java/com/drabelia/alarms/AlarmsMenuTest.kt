/*
 * Checks the alarm screens as fragments of MenuActivity. Each test starts from a signed-in menu
 * with one linked, cached shower, opens the toolbar's alarm item, and drives add, edit, delete and
 * the on/off switch. After each change it calls runAlarmService, then compares the rows shown, the
 * Database's stored alarms and the single time in the shadow AlarmManager. The Database and the
 * ShowersKit setup are both closed after each test.
 */
package com.drabelia.alarms

import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.drabelia.R
import com.drabelia.showers.ShowersKit
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.activity.menu.MenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The menu's alarms as MenuActivity joins them: its toolbar's alarm item, AlarmsFragment, AddAlarmFragment and EditAlarmFragment. */
@RunWith(RobolectricTestRunner::class)
class AlarmsMenuTest {

    /** The menu of a signed-in user with a shower chosen, showing its alarms. */
    private val host: MenuActivity = ShowersKit.signIn("alarms-${System.nanoTime()}@example.com").let { token ->
        ShowersKit.cache(ShowersKit.linkedShower(token, "0113000030", "127.0.13.30", true))
        // This is set when the test instance is built, with a fresh address each time, so every
        // test begins on the alarms list.
        ShowersKit.menu(discovery = true).also { shadowOf(it).clickMenuItem(R.id.alarm); idle() }
    }

    @After
    fun close() {
        Database.deactivate()
        ShowersKit.close()
    }

    /**
     * Save is a Button set as the toolbar item's action view, so it is clicked directly rather
     * than through the menu.
     */
    private fun save() = (host.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).actionView as Button).performClick().also { idle() }

    /** A new alarm at [hour]:[minute] on [days], named [name]. */
    private fun add(hour: Int, minute: Int, name: String, vararg days: Int) {
        host.click(R.id.addAlarm)
        host.click(R.id.timepicker)
        pickTime(host, hour, minute)
        days.forEach { host.click(it) }
        host.click(R.id.points)
        typeName(host, name)
        save()
        runAlarmService()
    }

    @Test
    fun addAnAlarmStoresListsAndSchedulesIt() {
        assertEquals(host.getString(R.string.alarms_empty), host.findViewById<TextView>(R.id.error_message).takeIf { it.isShown }?.text?.toString())
        host.click(R.id.addAlarm)
        save()
        assertEquals(host.getString(R.string.alarm_alert_empty_days), ShadowToast.getTextOfLatestToast())
        // Saving with no day only shows a toast; going back leaves the add screen, so add() starts
        // from the list.
        host.onBackPressed()

        add(7, 30, "Gym", R.id.monday, R.id.thursday)
        assertEquals(listOf("07:30 Gym"), rows(host))
        assertEquals(listOf(listOf(Alarm.Day.MONDAY, Alarm.Day.THURSDAY)), stored().map { it.days.toList() })
        // With Monday and Thursday set, the one scheduled alarm is whichever of the two comes
        // first from now.
        val soonest = minOf(next(Calendar.MONDAY, 7, 30), next(Calendar.THURSDAY, 7, 30))
        assertEquals(soonest, alarmManager().scheduledAlarms.single().triggerAtTime)
    }

    @Test
    fun editAnAlarmAndDeleteAnother() {
        add(6, 0, "Early", R.id.saturday)
        add(9, 0, "Late", R.id.sunday)

        row(host, 0).performClick()
        idle()
        host.click(R.id.timepicker)
        pickTime(host, 8, 15)
        host.click(R.id.points)
        typeName(host, "Work")
        save()
        runAlarmService()
        row(host, 1).performClick()
        idle()
        host.click(R.id.deleteAlarmText)
        runAlarmService()

        assertEquals(listOf("08:15 Work"), rows(host))
        assertEquals(listOf("Work"), stored().map { it.alarmName })
        // Only the edited Saturday alarm is left to schedule, now at 08:15.
        assertEquals(next(Calendar.SATURDAY, 8, 15), alarmManager().scheduledAlarms.single().triggerAtTime)
    }

    @Test
    fun switchAnAlarmOffAndOn() {
        add(22, 10, "Night", R.id.friday)
        val switch = row(host, 0).findViewById<Switch>(R.id.switch1)

        switch.performClick()
        runAlarmService()
        assertEquals(listOf(false), stored().map { it.alarmActive })
        assertTrue(alarmManager().scheduledAlarms.isEmpty())

        switch.performClick()
        runAlarmService()
        val minutes = (next(Calendar.FRIDAY, 22, 10) - System.currentTimeMillis()) / 60_000
        // The toast splits the minutes left into days, hours and minutes: 3000 minutes give 3000 /
        // 1440 = 2 days, 50 % 24 = 2 hours and 0 minutes.
        assertEquals(host.getString(R.string.alarm_time_until, minutes / 1440, minutes / 60 % 24, minutes % 60), ShadowToast.getTextOfLatestToast())
        assertEquals(next(Calendar.FRIDAY, 22, 10), alarmManager().scheduledAlarms.single().triggerAtTime)
    }
}
