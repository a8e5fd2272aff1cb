/*
 * onCreate hides the delete label and wires the name label and its icon to an EditDialogFragment.
 * The dialog's OK writes the new name back through onOkButtonClicked. Each day checkbox adds or
 * removes a Day on the inherited alarm. setTimePicker seeds hour and minute from the clock and
 * lets a TimePickerDialog change them. saveAlarm refuses an alarm with no days; otherwise it fills
 * in the time, tone and name, stores the alarm with Database.create, refreshes the alarm schedule
 * and closes the screen.
 */
package com.drabelia.view.activity.alarm.addalarm

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import java.util.Calendar

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.injector.components.DaggerAddAlarmComponent
import com.drabelia.injector.modules.AddAlarmModule
import com.drabelia.utils.gone
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.activity.dialog.EditDialogFragment
import com.drabelia.view.base.activity.basealarm.BaseAlarmActivity
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import javax.inject.Inject

/**
 * The activity twin of AddAlarmFragment: a new alarm from the current time, days and name.
 */
@Suppress("DEPRECATION")
class AddAlarmActivity : BaseAlarmActivity(), AddAlarmContract.View, EditDialogFragment.AlertDialogActionListener {

    /**
     * Filled in by initializeInjector through DaggerAddAlarmComponent.
     */
    @Inject
    lateinit var mPresenter: AddAlarmContract.UserActionsListener

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AddAlarmActivity::class.java))
        }
    }

    /**
     * Chosen hour (0-23) and minute (0-59). setTimePicker and the picker set them, and saveAlarm
     * reads them.
     */
    private var hour: Int = 0
    private var minute: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new alarm has nothing to delete, so the delete label is hidden.
        findViewById<FontTextView>(R.id.deleteAlarmText).gone()
        findViewById<ImageView>(R.id.points).setOnClickListener { editAlarmName() }
        findViewById<FontTextView>(R.id.alarm_name).setOnClickListener { editAlarmName() }
        // Ids in the order of Alarm.Day, Sunday first.
        listOf(R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday)
            .forEachIndexed { index, id ->
                findViewById<TextCheckBox>(id).setOnCheckedChangeListener(object : TextCheckBox.OnCheckedChangeListener {
                    override fun onCheckedChanged(view: View, isChecked: Boolean) {
                        // The list index picks the enum value, so the third box, tuesday, maps to
                        // Day.values()[2].
                        if (isChecked) alarm.addDay(Alarm.Day.values()[index]) else alarm.removeDay(Alarm.Day.values()[index])
                    }
                })
            }
    }

    private fun editAlarmName() {
        // The dialog opens with the alarm's current name. Because this activity is the dialog's
        // listener, the result comes back through onOkButtonClicked or onCancelButtonClicked.
        EditDialogFragment.newInstance(this, getString(R.string.edit), getString(R.string.alarm_edit_description),
            alarm.alarmName).show(supportFragmentManager, "editAlarm")
    }

    override fun setTimePicker() {
        // A new alarm starts at the current time of day.
        val calendar = Calendar.getInstance()
        // Uses 24-hour fields; e.g. 7:05 pm gives hour 19 and minute 5, shown as "19:05".
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        findViewById<FontTextView>(R.id.alarmHour).text = String.format("%02d:%02d", hour, minute)
        findViewById<View>(R.id.timepicker).setOnClickListener {
            // The last argument selects 24-hour mode. The picker opens at the last chosen time,
            // not at the current time.
            TimePickerDialog.newInstance({ _, hourOfDay, minuteOfHour, _ ->
                hour = hourOfDay
                minute = minuteOfHour
                findViewById<FontTextView>(R.id.alarmHour).text = String.format("%02d:%02d", hour, minute)
            }, hour, minute, true).show(fragmentManager, "timepicker")
        }
    }

    override fun saveAlarm() {
        // At least one day is required. Without one, the user sees a message and stays on the
        // screen.
        if (alarm.days.isEmpty()) {
            showMessage(getString(R.string.alarm_alert_empty_days))
            return
        }
        // Starts from today's date and replaces only the hour, minute and second. The milliseconds
        // stay as they were; e.g. 07:30 chosen at 10:15:42.318 gives today 07:30:00.318.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        alarm.alarmTime = calendar
        // The snooze time starts at the same moment as the alarm time.
        alarm.snoozeTime = calendar
        // Every alarm added here gets the system default alarm tone.
        alarm.alarmTonePath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
        // The name is read from the label, which onOkButtonClicked keeps up to date, not from
        // alarm.alarmName.
        alarm.alarmName = findViewById<FontTextView>(R.id.alarm_name).text.toString()
        // The alarm is stored first, then the schedule is refreshed, and only then does the screen
        // close.
        Database.create(alarm)
        callAlarmScheduleService()
        finish()
    }

    override fun onOkButtonClicked(name: String) {
        // Only the label changes here; saveAlarm copies it into the alarm.
        findViewById<FontTextView>(R.id.alarm_name).text = name
    }

    override fun onCancelButtonClicked() {
    }

    override fun initializeInjector() {
        // Builds the component from the app's use-case component and an AddAlarmModule for this
        // view, then injects mPresenter.
        DaggerAddAlarmComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .addAlarmModule(AddAlarmModule(this))
            .build()
            .inject(this)
    }
}
