/*
 * Shows the stored alarms as a list and passes add and edit requests to a listener given at
 * creation. On every resume the fragment opens the Database against the host activity, reads all
 * alarms, and shows either the list with an AlarmAdapter or the empty message. On pause it calls
 * Database.deactivate, so Database.init has to run again before the next access, and onResume does
 * this through initAdapter. Turning an item's switch writes the new active state through
 * Database.update and then sends a broadcast addressed to AlarmServiceBroadcastReceiver.
 */
package com.drabelia.view.activity.menu.fragments.alarms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.utils.services.alarm.AlarmServiceBroadcastReceiver
import com.drabelia.view.activity.alarm.adapter.AlarmAdapter
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.base.fragment.BaseFragment

class AlarmsFragment : BaseFragment(), AlarmAdapter.OnItemClicked {

    /**
     * Only newInstance sets this. A fragment created through the no-argument constructor keeps it
     * null, and the add and edit calls then do nothing because of the safe calls.
     */
    private var listener: OnFragmentInteractionListener? = null

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener): AlarmsFragment {
            val fragment = AlarmsFragment()
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Gives back null when there is no container, because of the safe call.
        return container?.inflate(R.layout.activity_alarms)
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt from storage each time the fragment returns to the foreground.
        initAdapter()
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // The click listener is set again on every resume and replaces the one set before.
        requireView().findViewById<ImageView>(R.id.addAlarm).setOnClickListener {
            listener?.addAlarm()
        }

    }

    override fun onPause() {
        super.onPause()
        // Pairs with the Database.init call in initAdapter, which runs again on the next resume.
        Database.deactivate()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every menu item, so only the home arrow stays usable in the toolbar.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
           android.R.id.home -> {
               baseActivity.onBackPressed()
            }
        }
        // The home case still falls through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pulls any existing alarms from storage and initializes the recycler view
     */
    private fun initAdapter() {
        Database.init(baseActivity as Context)

        //setting up adapter
        val alarms = Database.getAll()
        // With no alarms, the list is hidden and the error message shown. INVISIBLE keeps the
        // hidden view's layout space.
        if (alarms.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerAlarms).visibility = View.INVISIBLE
            requireView().findViewById<FontTextView>(R.id.error_message).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FontTextView>(R.id.error_message).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerAlarms).visibility = View.VISIBLE
            // A new layout manager and a new adapter are attached on each call, built from the
            // list just read.
            requireView().findViewById<RecyclerView>(R.id.recyclerAlarms).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recyclerAlarms).adapter = AlarmAdapter(alarms, this)
        }
    }

    /**
     * Changes the profile avatar shown by the menu activity
     * @param avatarIndex index of the avatar to show
     * @param profileIndex index of the profile
     */
    private fun updateProfileIcon(avatarIndex: Int, profileIndex: Int) {
        // Any exception is caught and ignored, such as a failed cast when the host is not a
        // MenuActivity. The avatar then stays as it was.
        try {
            (activity as MenuActivity).setProfileAvatar(avatarIndex, profileIndex)
        } catch (e: Exception) {
        }
    }

    /**
     * Click listener of a single alarm item. Passes the alarm to the listener so it can be edited
     */
    override fun setOnClickItem(alarm: Alarm) {
        listener?.editAlarm(alarm)
    }

    /**
     * Interface for the click listener of a single alarm item's switch. This will cause the alarm to be turned on/off
     */
    override fun switchClick(alarm: Alarm, isChecked: Boolean) {
        // The alarm is saved before the broadcast goes out, so the stored row already has the new
        // state when it is sent.
        alarm.alarmActive = isChecked
        Database.update(alarm)

        // Notify the alarm service of the change.
        val alarmServiceBroadcastReceiver = Intent(context, AlarmServiceBroadcastReceiver::class.java)
        baseActivity.sendBroadcast(alarmServiceBroadcastReceiver, null)

        // A toast appears only when the alarm is switched on. Switching it off gives no message.
        if (isChecked) {
            Toast.makeText(context, alarm.getTimeUntilNextAlarmMessage(baseActivity as Context), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Implemented by the host so this fragment never moves between screens itself.
     */
    interface OnFragmentInteractionListener {
        fun addAlarm()
        fun editAlarm(alarm: Alarm)
    }
}
