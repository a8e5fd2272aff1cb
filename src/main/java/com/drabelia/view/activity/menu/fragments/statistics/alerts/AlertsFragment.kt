/*
 * Shows a list of log entries as alerts, or an error message when there are none. newInstance puts
 * the array in a field, and onCreateView turns on the options menu, sets the back-arrow home icon
 * and inflates the layout. Each onResume then decides between the list and the error view. The
 * menu is emptied, and the home button goes back through the activity.
 */
package com.drabelia.view.activity.menu.fragments.statistics.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.entities.LogEntity
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.view.activity.menu.fragments.statistics.alerts.adapter.AlertsAdapter
import com.drabelia.view.base.fragment.BaseFragment

class AlertsFragment : BaseFragment() {

    /**
     * Set only by newInstance; onResume treats null and an empty array the same, as nothing to
     * show.
     */
    private var alerts: Array<LogEntity>? = null

    companion object {
        fun newInstance(alerts: Array<LogEntity>?): AlertsFragment {
            val fragment = AlertsFragment()

            alerts?.let {
                fragment.alerts = alerts
            }

            return fragment
        }
    }

    /**
     * Returns null when there is no container, because inflation goes through the container's
     * inflate extension.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        return container?.inflate(R.layout.fragment_alerts)
    }

    /**
     * Runs on every resume, so a new adapter is attached each time; exactly one of the list and
     * the error message is left visible.
     */
    override fun onResume() {
        super.onResume()
        if (alerts == null || alerts!!.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.list).invisible()
            requireView().findViewById<FontTextView>(R.id.error_message).visible()
        } else {
            val stopAdapter = AlertsAdapter(alerts)
            requireView().findViewById<RecyclerView>(R.id.list).visible()
            requireView().findViewById<FontTextView>(R.id.error_message).invisible()
            requireView().findViewById<RecyclerView>(R.id.list).adapter = stopAdapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops every item added to the menu, so this screen shows no menu entries.
        menu.clear()
    }

    /**
     * The home arrow goes to the activity's back handling, but the return value still comes from
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            baseActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
