/*
 * Base screen for adding or editing an alarm. onCreate sets the add/edit layout and replaces the
 * default Alarm with one read as JSON from the launching intent's bundle, when there is one. Only
 * after that does it call the subclass's setTimePicker, so the picker sees the incoming alarm.
 * Database is initialized at the end of onCreate and deactivated in onDestroy before the
 * superclass call. The info menu item hands control to the subclass's saveAlarm.
 */
package com.drabelia.view.base.activity.basealarm

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.constraintlayout.widget.ConstraintLayout

import com.drabelia.R
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.utils.showSnackBar
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.base.activity.BaseActivity

/**
 * BaseAlarmActivity
 *
 * Clase base para crear vistas para alarmas
 */
abstract class BaseAlarmActivity : BaseActivity() {

    /**
     * Holds a new Alarm from the initializer until onCreate swaps in the deserialized one; it is
     * protected so setTimePicker and saveAlarm can work with it.
     */
    protected var alarm: Alarm

    init {
        alarm = Alarm()
    }

    abstract fun setTimePicker()
    abstract fun saveAlarm()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_alarm)
        completeView()

        intent?.let {
            //Obtenemos los datos que vienen de la vista principal ( el comunication)
            val bundle = it.getBundleExtra(bundleExtra)

            bundle?.apply {
                val serializer = JsonSerializer()
                val serialized = getString(alarmExtra)
                // If the bundle is present but has no string under alarmExtra, the !! throws and
                // onCreate fails.
                alarm = serializer.deserialize(serialized!!, Alarm::class.java)
            }
        }

        setTimePicker()

        Database.init(this)
    }

    override fun onDestroy() {
        Database.deactivate()
        super.onDestroy()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            com.drabelia.smartshower.R.id.close -> {
                // The close item shows a "close" snackbar on the rootView layout, but only if that
                // view is found.
                findViewById<ConstraintLayout>(R.id.rootView)?.showSnackBar("close")
            }
            R.id.info -> {
                saveAlarm()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
