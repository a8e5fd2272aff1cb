/*
 * Edits a stored alarm. setTimePicker copies the alarm's hour and minute into fields, which
 * saveAlarm turns back into a Calendar. Each save or rename writes the alarm with Database.update
 * and then calls the schedule service.
 */
package com.drabelia.view.activity.alarm.editalarm

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.widget.ImageView
import java.util.Calendar

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.utils.visible
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.activity.dialog.EditDialogFragment
import com.drabelia.view.base.activity.basealarm.BaseAlarmActivity

class EditAlarmActivity : BaseAlarmActivity(), EditDialogFragment.AlertDialogActionListener {

    companion object {
        private val serializer = JsonSerializer()

        /**
         * The alarm travels as a JSON string under alarmExtra, inside a Bundle stored under
         * bundleExtra, so the reader must unwrap both keys.
         */
        fun start(activity: Activity, alarm: Alarm, requestCode: Int) {
            val intent = Intent(activity, EditAlarmActivity::class.java)
            val bundle = Bundle()
            bundle.putString(alarmExtra, serializer.serialize(alarm))
            intent.putExtra(bundleExtra, bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var hour: Int = 0
    private var minute: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deleteAlarmTextView = findViewById<FontTextView>(R.id.deleteAlarmText)
        deleteAlarmTextView.visible()
        // The dots icon and the name label open the same rename dialog.
        findViewById<ImageView>(R.id.points).setOnClickListener { editAlarmName() }
        findViewById<FontTextView>(R.id.alarm_name).setOnClickListener { editAlarmName() }

    }

    private fun editAlarmName() {
        EditDialogFragment.newInstance(
            this@EditAlarmActivity,
            getString(R.string.edit),
            getString(R.string.alarm_edit_description),
            alarm.alarmName).show(supportFragmentManager, "editAlarm")
    }

    /**
     * These are 24-hour values, so an alarm at 19:45 gives hour 19 and minute 45.
     */
    override fun setTimePicker() {
        hour = this.alarm.alarmTime.get(Calendar.HOUR_OF_DAY)
        minute = this.alarm.alarmTime.get(Calendar.MINUTE)
    }

    override fun saveAlarm() {
        // This starts from the current date and time and replaces only the hour, minute and
        // second. For example, hour 7 and minute 30 give 07:30:00 today, and the milliseconds are
        // kept.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        alarm.alarmTime = calendar
        // Both fields now hold the same Calendar object, so a later change to one shows in the
        // other.
        alarm.snoozeTime = calendar
        alarm.alarmTonePath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
        Database.update(alarm)
        callAlarmScheduleService()
    }

    /**
     * The dialog passes the new name here, and it is saved and rescheduled straight away without
     * going through saveAlarm.
     */
    override fun onOkButtonClicked(name: String) {
        alarm.alarmName = name
        Database.update(alarm)
        callAlarmScheduleService()
    }

    override fun onCancelButtonClicked() {

    }

}
