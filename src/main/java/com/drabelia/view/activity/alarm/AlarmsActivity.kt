/*
 * Shows the stored alarms in a vertical list and lets the user add, open or toggle them. Each
 * onResume reads every alarm from Database and builds a new adapter, and onPause calls
 * Database.deactivate, so the list picks up changes made in AddAlarmActivity or EditAlarmActivity
 * once this screen comes back. Row clicks and switch toggles come back from AlarmAdapter through
 * the OnItemClicked callbacks this class implements.
 */
package com.drabelia.view.activity.alarm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.injector.components.DaggerAlarmsActivityComponent
import com.drabelia.injector.modules.AlarmsModule
import com.drabelia.view.activity.alarm.adapter.AlarmAdapter
import com.drabelia.view.activity.alarm.addalarm.AddAlarmActivity
import com.drabelia.view.activity.alarm.editalarm.EditAlarmActivity
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.base.activity.BaseActivity

class AlarmsActivity : BaseActivity(), AlarmsActivityContract.View, AlarmAdapter.OnItemClicked {

    /**
     * Request code handed to EditAlarmActivity.start when a row is opened.
     */
    private val requestCodeAlarm: Int = 900

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarms)
        completeView()
        findViewById<FontTextView>(R.id.toolbar_user_info_tv_title).text = getString(R.string.alarms_toolbar_title)

        findViewById<ImageView>(R.id.addAlarm).setOnClickListener {
            AddAlarmActivity.start(this)
        }
    }

    override fun onPause() {
        // Pairs with Database.init in initAdapter, so each resume initializes Database again
        // before it reads.
        Database.deactivate()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        initAdapter()
    }

    private fun initAdapter() {
        Database.init(this)
        val alarms = Database.getAll()
        // With no alarms the message is shown and the list hidden; INVISIBLE keeps the list's
        // layout space.
        if (alarms.isEmpty()) {
            findViewById<FontTextView>(R.id.error_message).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerAlarms).visibility = View.INVISIBLE
        } else {
            findViewById<FontTextView>(R.id.error_message).visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.recyclerAlarms).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerAlarms).layoutManager = LinearLayoutManager(
                    this@AlarmsActivity, LinearLayoutManager.VERTICAL, false
            )
            // A new adapter is built on each resume from a fresh Database.getAll() read.
            findViewById<RecyclerView>(R.id.recyclerAlarms).adapter = AlarmAdapter(alarms, this)
        }
    }

    override fun setOnClickItem(alarm: Alarm) {
        EditAlarmActivity.start(this, alarm, requestCodeAlarm)
    }

    /**
     * Stores the new switch state on the alarm itself, saves it, then calls
     * callAlarmScheduleService after the update; the toast with getTimeUntilNextAlarmMessage
     * appears only when the alarm is turned on.
     */
    override fun switchClick(alarm: Alarm, isChecked: Boolean) {
        alarm.alarmActive = isChecked
        Database.update(alarm)
        callAlarmScheduleService()
        if (isChecked)
            Toast.makeText(this, alarm.getTimeUntilNextAlarmMessage(this), Toast.LENGTH_LONG).show()
    }

    /**
     * Builds the Dagger component from the application's useCaseComponent and an AlarmsModule tied
     * to this activity, then injects into this instance.
     */
    override fun initializeInjector() {
        DaggerAlarmsActivityComponent
                .builder()
                .useCaseComponent(app.useCaseComponent)
                .alarmsModule(AlarmsModule(this))
                .build()
                .inject(this)
    }

    companion object {

        /**
         * Launches this screen with an explicit intent that carries no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AlarmsActivity::class.java))
        }
    }
}
