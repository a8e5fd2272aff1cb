package com.drabelia.alarms

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.utils.services.alarm.AlarmServiceNew
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

val app get() = RuntimeEnvironment.getApplication() as App

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

fun alarmManager() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

fun stored() = Database.init(app).let { Database.getAll() }

/** Plays the system's part: delivers the app's broadcasts and runs the alarm service they start. */
fun runAlarmService() {
    idle()
    val intent = shadowOf(app).nextStartedService
    assertEquals(AlarmServiceNew::class.java.name, intent.component!!.className)
    val service = Robolectric.buildService(AlarmServiceNew::class.java, intent).create().startCommand(0, 1).get()
    Hosts.waitFor { shadowOf(service).isStoppedBySelf }
}

/** Sets the time in the picker the screen opened, and confirms it. */
@Suppress("DEPRECATION")
fun pickTime(activity: FragmentActivity, hour: Int, minute: Int) {
    val dialog = (activity.fragmentManager.findFragmentByTag("timepicker") as TimePickerDialog).dialog as AlertDialog
    fun pickers(v: View): List<NumberPicker> =
            if (v is NumberPicker) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) } else listOf()
    pickers(dialog.window!!.decorView).zip(listOf(hour, minute)).forEach { (picker, value) -> picker.value = value }
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

/** Types [name] in the name dialog the screen opened, and confirms it. */
fun typeName(activity: FragmentActivity, name: String) {
    val dialog = activity.supportFragmentManager.findFragmentByTag("editAlarm") as DialogFragment
    dialog.requireView().findViewById<EditText>(R.id.alarm_name).setText(name)
    dialog.requireView().findViewById<View>(R.id.alarm_edit_ok).performClick()
    idle()
}

fun row(activity: Activity, index: Int): View = activity.findViewById<RecyclerView>(R.id.recyclerAlarms).getChildAt(index)

/** The rows the list shows, as "time name"; the list is laid out again at its size on the screen, so new rows are bound. */
fun rows(activity: Activity): List<String> {
    val list = activity.findViewById<RecyclerView>(R.id.recyclerAlarms)
    list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
    list.layout(list.left, list.top, list.right, list.bottom)
    return (0 until list.childCount).map { row(activity, it) }.map {
        "${it.findViewById<TextView>(R.id.timeAlarmText).text} ${it.findViewById<TextView>(R.id.alarmName).text}"
    }
}

/** When [hour]:[minute] next comes on [day] (a Calendar day of the week). */
fun next(day: Int, hour: Int, minute: Int): Long {
    val at = Calendar.getInstance()
    at.set(Calendar.SECOND, 0)
    at.set(Calendar.MILLISECOND, 0)
    at.set(Calendar.HOUR_OF_DAY, hour)
    at.set(Calendar.MINUTE, minute)
    while (at.get(Calendar.DAY_OF_WEEK) != day || at.timeInMillis <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1)
    return at.timeInMillis
}
