/*
 * Creates a new alarm on top of BaseAlarmFragment, which supplies the inherited hour, minute,
 * second and alarm state and the save and scheduling helpers. initView seeds the time from the
 * clock. The time picker and the name dialog each update both the shared state and the on-screen
 * labels. saveOnClick refuses an alarm with no days. Otherwise it copies the chosen time into a
 * Calendar, stores the alarm through Database.create, calls callAlarmScheduleService and leaves
 * the screen.
 */
package com.drabelia.view.activity.menu.fragments.alarms.addalarm

import android.graphics.Typeface
import android.media.RingtoneManager
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bugfender.sdk.Bugfender
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.gone
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.dialog.EditDialogFragment
import com.drabelia.view.base.fragment.basealarmfragment.BaseAlarmFragment
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar

class AddAlarmFragment : BaseAlarmFragment(), EditDialogFragment.AlertDialogActionListener {

    companion object {
        fun newInstance(): AddAlarmFragment {
            return AddAlarmFragment()
        }
        const val TAG = "AddAlarmFragment"
    }

    /**
     * The starting time is the current hour and minute. The delete text is hidden because a new
     * alarm has nothing to delete.
     */
    override fun initView() {
        val calendar = Calendar.getInstance()
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        requireView().findViewById<FontTextView>(R.id.alarm_name).text = getString(R.string.alarm)
        requireView().findViewById<FontTextView>(R.id.alarmHour).text = setHourAndMinute()
        requireView().findViewById<FontTextView>(R.id.editOrCreateText).text = getString(R.string.add_new_alarm)
        requireView().findViewById<FontTextView>(R.id.deleteAlarmText).gone()

        requireView().findViewById<ImageView>(R.id.points).setOnClickListener {
            editAlarmName()
        }
        requireView().findViewById<FontTextView>(R.id.alarm_name).setOnClickListener {
            editAlarmName()
        }
    }

    /**
     * Pads each part below 10 with a leading zero. For example, hour 7 and minute 5 give "07:05",
     * and hour 14 and minute 3 give "14:03". Values come from Calendar or the 24-hour picker, so
     * each part has at most two digits.
     */
    private fun setHourAndMinute(): CharSequence {
        return if (hour < 10 && minute < 10) {
            "0$hour:0$minute"
        } else if (hour < 10) {
            "0$hour:$minute"
        } else if (minute < 10) {
            "$hour:0$minute"
        } else {
            "$hour:$minute"
        }
    }


    /**
     * The dialog opens with the current alarm name. Because this fragment is passed as the
     * listener, the result comes back through onOkButtonClicked or onCancelButtonClicked.
     */
    private fun editAlarmName() {
        val editDialogFragment =
            EditDialogFragment.newInstance(
                this, getString(
                    R.string.edit
                ), getString(R.string.alarm_edit_description), alarm.alarmName
            )
        // Throws if the fragment is not attached to an activity.
        editDialogFragment.show(activity!!.supportFragmentManager, "editAlarm")
    }

    override fun setTimePicker() {
        requireView().findViewById<View>(R.id.timepicker).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new dialog is built on each click, starting from the hour and minute held at
                // that moment.
                val timePickerDialog = TimePickerDialog.newInstance(
                    object : TimePickerDialog.OnTimeSetListener {
                        // The seconds from the picker are ignored. Only the hour and minute are
                        // kept.
                        override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minuteOfHour: Int, secondOfMinute: Int) {
                            hour = hourOfDay
                            minute = minuteOfHour

                            requireView().findViewById<FontTextView>(R.id.alarmHour).text = setHourAndMinute()

                            Bugfender.d(TAG, "hourFromPicker: "+ requireView().findViewById<FontTextView>(R.id.alarmHour).text)
                        }
                    },
                    hour, minute, true
                )
                timePickerDialog.setCustomHeaderTypeface(Typeface.createFromAsset(resources.assets, getString(R.string.font_bold_path)))
                timePickerDialog.setHeaderColor(ContextCompat.getColor(activity!!, R.color.clock_header_color))
                timePickerDialog.setCustomCircleViewTypeface(Typeface.createFromAsset(resources.assets, getString(R.string.font_bold_path)))
                timePickerDialog.setOkText(getString(R.string.ok))
                timePickerDialog.setCancelText(getString(R.string.cancel))
                timePickerDialog.setSelectedColor(ContextCompat.getColor(activity!!, R.color.clock_selected))
                timePickerDialog.setUnselectedColor(ContextCompat.getColor(activity!!, R.color.clock_unselected))
                // Shown through the framework fragment manager, while the name dialog uses the
                // support one.
                timePickerDialog.show(baseActivity.fragmentManager, "timepicker")
            }
        })
    }

    override fun saveOnClick() {
        // A null days list throws here. An empty one shows a toast and nothing is saved.
        if (alarm.days!!.isEmpty()) {
            showToast(getString(R.string.alarm_alert_empty_days))
        } else {
            //Make a new alarm
            val calendar = Calendar.getInstance()
            // The calendar keeps today's date and its current milliseconds, and only the time
            // fields are replaced. For example, picking 07:05 at 10:20 gives today at 07:05 with
            // the stored second.
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, second)
            alarm.alarmTime = calendar
            // Both fields refer to the same Calendar object, so changing one also changes the
            // other.
            alarm.snoozeTime = calendar

             // Every new alarm gets the system default alarm tone.
             alarm.alarmTonePath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()

            // The label holds either the default alarm string or the name last confirmed in the
            // dialog.
            alarm.alarmName = requireView().findViewById<FontTextView>(R.id.alarm_name).text.toString()
            // The alarm is stored before the scheduling service is called.
            Database.create(alarm)

            // Start Service
            callAlarmScheduleService()

            // Leaves the screen only after a successful save. The empty-days case stays on this
            // screen.
            baseActivity.onBackPressed()
        }
    }

    /**
     * Keeps the model and the visible label in step, so saving reads the same name.
     */
    override fun onOkButtonClicked(name: String) {
        alarm.alarmName = name
        requireView().findViewById<FontTextView>(R.id.alarm_name).text = name
    }

    /**
     * Cancelling leaves both the name and the label unchanged.
     */
    override fun onCancelButtonClicked() {
        // Method intentionally empty.
    }
}
