/*
 * Edits one stored alarm. newInstance attaches the alarm before the fragment is shown, and
 * initView then fills the name and time labels, seeds the hour and minute fields from the alarm's
 * time and wires the delete and rename actions. A rename goes through EditDialogFragment, whose OK
 * callback saves the new name at once. Picking a time only changes the hour and minute fields and
 * the label. Saving copies them into the alarm through updateAlarm, which stores it and calls
 * callAlarmScheduleService.
 */
package com.drabelia.view.activity.menu.fragments.alarms.editalarm

import android.graphics.Typeface
import android.media.RingtoneManager
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.activity.dialog.EditDialogFragment
import com.drabelia.view.base.fragment.basealarmfragment.BaseAlarmFragment
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar

@Suppress("DEPRECATION")
class EditAlarmFragment : BaseAlarmFragment(), EditDialogFragment.AlertDialogActionListener {

    companion object {
        /**
         * The alarm is assigned directly as a property, so it must be set here before initView
         * reads it.
         */
        fun newInstance(alarm: Alarm): EditAlarmFragment {
            val editAlarmFragment = EditAlarmFragment()
            editAlarmFragment.alarm = alarm
            return editAlarmFragment
        }
    }

    override fun initView() {
        requireView().findViewById<FontTextView>(R.id.alarm_name).text = alarm.alarmName
        requireView().findViewById<FontTextView>(R.id.alarmHour).text = alarm.alarmTimeString
        requireView().findViewById<FontTextView>(R.id.editOrCreateText).text =
            getString(R.string.edit_alarm)

        // Seeding from the stored time makes the picker open at the current value, and a save with
        // no new pick keeps the same hour and minute.
        hour = alarm.alarmTime.get(Calendar.HOUR_OF_DAY)
        minute = alarm.alarmTime.get(Calendar.MINUTE)

        requireView().findViewById<FontTextView>(R.id.deleteAlarmText).setOnClickListener {
            // The entry is removed before callAlarmScheduleService runs, so the service is called
            // after the deletion has been made.
            Database.deleteEntry(alarm.id)
            callAlarmScheduleService()
            baseActivity.onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.points).setOnClickListener {
            editAlarmName()
        }

        requireView().findViewById<FontTextView>(R.id.alarm_name).setOnClickListener {
            editAlarmName()
        }

        requireView().findViewById<FontTextView>(R.id.editOrCreateText).setOnClickListener {
            editAlarmName()
        }


    }

    private fun editAlarmName() {
        val title = getString(R.string.edit)
        val description = getString(R.string.alarm_edit_description)
        EditDialogFragment.newInstance(this, title, description, alarm.alarmName)
            .show(activity!!.supportFragmentManager, "editAlarm")
    }

    override fun setTimePicker() {
        requireView().findViewById<View>(R.id.timepicker).setOnClickListener {
            val alarmTime = alarm.alarmTime
            val mTimePicker = TimePickerDialog.newInstance(
                TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                    run {
                        hour = hourOfDay
                        this.minute = minute
                        // Minutes below 10 get a leading zero and the hour is never padded. For
                        // example, 7 and 5 show as "7:05", and 14 and 30 show as "14:30".
                        requireView().findViewById<FontTextView>(R.id.alarmHour).text = if (minute > 9) {
                            "$hour:"
                        } else {
                            "$hour:0"
                        } + "$minute"
                    }
                },
                hour,
                minute,
                true
            )

            mTimePicker.setCustomHeaderTypeface(
                Typeface.createFromAsset(resources.assets, getString(R.string.font_bold_path))
            )
            mTimePicker.setHeaderColor(ContextCompat.getColor(activity!!, R.color.clock_header_color))
            mTimePicker.setCustomCircleViewTypeface(
                Typeface.createFromAsset(resources.assets, getString(R.string.font_bold_path))
            )
            mTimePicker.setOkText(getString(R.string.ok))
            mTimePicker.setCancelText(getString(R.string.cancel))
            mTimePicker.setSelectedColor(ContextCompat.getColor(activity!!, R.color.clock_selected))
            mTimePicker.setUnselectedColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.clock_unselected
                )
            )
            mTimePicker.show(baseActivity.fragmentManager, "timepicker")
        }
    }

    override fun saveOnClick() {
        // With no days selected, nothing is written and the screen stays open.
        if (alarm.days.isEmpty()) {
            showToast(getString(R.string.alarm_alert_empty_days))
        } else {
            updateAlarm()
            baseActivity.onBackPressed()
        }
    }

    /**
     * The new name is written to the database right away, apart from Save, and the time is not
     * touched.
     */
    override fun onOkButtonClicked(name: String) {
        alarm.alarmName = name
        requireView().findViewById<FontTextView>(R.id.alarm_name).text = alarm.alarmName
        Database.update(alarm)
        callAlarmScheduleService()

    }

    private fun updateAlarm() {
        // The date and milliseconds come from the current moment, and only the hour, minute and
        // second are replaced. alarmTime and snoozeTime end up referring to the same Calendar
        // object.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        alarm.alarmTime = calendar
        alarm.snoozeTime = calendar

        // Every save replaces the tone with the system's default alarm sound.
        val radioUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        val alarmTonePath = radioUri.toString()
        alarm.alarmTonePath = alarmTonePath

        Database.update(alarm)
        callAlarmScheduleService()

    }

    /**
     * Cancelling leaves the name as it was.
     */
    override fun onCancelButtonClicked() {

    }
}
