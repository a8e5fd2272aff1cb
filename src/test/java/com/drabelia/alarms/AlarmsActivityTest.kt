/*
 * Drives the standalone alarm screens under Robolectric. A test opens AlarmsActivity, follows each
 * started intent into AddAlarmActivity, EditAlarmActivity or RingingAlarmActivity, and checks the
 * list rows, the shadow AlarmManager and the wake lock. Every save is followed by runAlarmService,
 * and the scheduled alarm is checked only after that. The firing test first starts Hosts, puts
 * Wi-Fi on loopback and selects a shower, because the warm-up is verified by reading that shower's
 * state.
 */
package com.drabelia.alarms

import android.widget.TextView
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.utils.comunication_protocol.deviceActions
import com.drabelia.utils.comunication_protocol.deviceStat
import com.drabelia.utils.formShowerRequest
import com.drabelia.utils.services.alarm.AlarmAlertBroadcastReceiver
import com.drabelia.view.activity.alarm.AlarmsActivity
import com.drabelia.view.activity.alarm.addalarm.AddAlarmActivity
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmActivity
import com.drabelia.view.activity.alarm.editalarm.EditAlarmActivity
import com.drabelia.view.activity.alarm.newalarm.database.Database
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The alarms through their activities (what the menu's alarm screens do not: AlarmsMenuTest has those): AlarmsActivity, AddAlarmActivity, EditAlarmActivity, RingingAlarmActivity. */
@RunWith(RobolectricTestRunner::class)
class AlarmsActivityTest {

    /**
     * Runs after every test, even a failed one, so the alarm Database is always deactivated.
     */
    @After
    fun closeDatabase() = Database.deactivate()

    /** From the list: a new alarm on Tuesdays at [hour]:[minute] named [name]; saving it without a day first. */
    private fun addFrom(list: AlarmsActivity, hour: Int, minute: Int, name: String) {
        list.click(R.id.addAlarm)
        // nextStartedActivity takes the intent the click started, so the add screen is built with
        // what the list passed.
        val add = Robolectric.buildActivity(AddAlarmActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(add).clickMenuItem(R.id.info)
        // Saving through R.id.info with no day chosen only shows this toast, and the screen stays
        // open.
        assertEquals(add.getString(R.string.alarm_alert_empty_days), ShadowToast.getTextOfLatestToast())
        add.click(R.id.timepicker)
        pickTime(add, hour, minute)
        add.click(R.id.tuesday)
        add.click(R.id.points)
        typeName(add, name)
        shadowOf(add).clickMenuItem(R.id.info)
        assertTrue(add.isFinishing)
        runAlarmService()
    }

    @Test
    fun theActivitiesAddAnAlarmAndRenameIt() {
        val controller = Robolectric.buildActivity(AlarmsActivity::class.java).setup()
        val list = controller.get()
        assertEquals(list.getString(R.string.alarms_empty), list.findViewById<TextView>(R.id.error_message).takeIf { it.isShown }?.text?.toString())

        addFrom(list, 6, 45, "Early")
        // The list is paused and resumed before each read, as when the user returns to it, so it
        // shows the stored change.
        controller.pause().resume()
        // Rows read as "time name" with the hour padded: 6 and 45 give "06:45 Early".
        assertEquals(listOf("06:45 Early"), rows(list))

        row(list, 0).performClick()
        val edit = Robolectric.buildActivity(EditAlarmActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.click(R.id.points)
        typeName(edit, "Later")
        shadowOf(edit).clickMenuItem(R.id.info)
        runAlarmService()
        controller.pause().resume()
        assertEquals(listOf("06:45 Later"), rows(list))
    }

    /** An order straight to the shower stand-in, through the app's Repository. */
    private fun order(frame: ByteArray, registers: Int) =
            app.appComponent.dataRepository().sendMessage(frame, registers, Hosts.SHOWER_IP, false).blockingFirst()

    @Test
    fun aFiringAlarmRingsReschedulesAndStartsTheWarmUp() {
        Hosts.start()
        Hosts.wifiOnLoopback(app)
        var chosen = false
        val shower = ShowerModel(Hosts.SHOWER_IP, "Bathroom", Hosts.SHOWER_SERIAL, Hosts.SHOWER_MODEL, "", Hosts.SHOWER_IP,
                arrayListOf(ProfileModel("Profile 1", true, "", 1, 0)), isSelected = true, isAvailable = true, firmwareVersion = "0001")
        app.useCaseComponent.showersUseCase().execute({ chosen = true }, params = ShowersUseCase.Params(arrayListOf(shower)))
        Hosts.waitFor { chosen }
        order(formShowerRequest(deviceActions, dataToWrite = 2, write = true), deviceActions.reg)

        addFrom(Robolectric.buildActivity(AlarmsActivity::class.java).setup().get(), 7, 0, "Shower time")
        val alarm = alarmManager().scheduledAlarms.single()
        assertEquals(AlarmAlertBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        alarmManager().fireAlarm(alarm)
        runAlarmService()
        // After firing, the single scheduled alarm is the next Tuesday 07:00 after now, as next()
        // computes it.
        assertEquals(next(Calendar.TUESDAY, 7, 0), alarmManager().scheduledAlarms.single().triggerAtTime)
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

        // The ringing screen comes from the intent the application started, not from an activity.
        val ringing = Robolectric.buildActivity(RingingAlarmActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals("Shower time", ringing.get().findViewById<TextView>(R.id.alarm_name).text.toString())
        ringing.get().click(R.id.startWarmup)
        // The state is the first two values joined as one number, so [0, 5] gives 0 * 256 + 5 = 5;
        // the reads repeat until it is 5 or 6.
        Hosts.waitFor { order(formShowerRequest(deviceStat), deviceStat.reg).let { it[0] * 256 + it[1] } in 5..6 }
        assertTrue(ringing.get().isFinishing)
        ringing.destroy()
        // Destroying the ringing screen must release the wake lock held since the alarm fired.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
