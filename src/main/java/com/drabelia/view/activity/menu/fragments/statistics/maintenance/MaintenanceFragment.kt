/*
 * Lists the maintenance log entries handed to newInstance, or shows an error message when there
 * are none. onResume chooses between the two each time the fragment comes back. It switches the
 * visibility of the list and the message, and builds a new adapter only when entries exist. The
 * options menu is emptied and the home button goes back.
 */
package com.drabelia.view.activity.menu.fragments.statistics.maintenance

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
import com.drabelia.view.activity.menu.fragments.statistics.maintenance.adapter.MaintenanceAdapter
import com.drabelia.view.base.fragment.BaseFragment

/**
 * {@link BaseFragment} that show the list of maintenances of this piece and statistics pages tab
 */
class MaintenanceFragment : BaseFragment() {

    /**
     * Array of maintenances
     */
    private var maintenances: Array<LogEntity>? = null

    /**
     * Asks for menu callbacks so the menu can be cleared and the home item handled.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        return container?.inflate(R.layout.fragment_maintenance)
    }

    override fun onResume() {
        super.onResume()

        // A null array and an empty one both fall to the error branch.
        if (maintenances?.isNotEmpty() == true) {
            requireView().findViewById<FontTextView>(R.id.error_message).invisible()
            requireView().findViewById<RecyclerView>(R.id.maintenance_list).visible()
            // The check above rules out null here.
            val adapter = MaintenanceAdapter(maintenances!!)
            requireView().findViewById<RecyclerView>(R.id.maintenance_list).adapter = adapter
        } else {
            requireView().findViewById<FontTextView>(R.id.error_message).visible()
            requireView().findViewById<RecyclerView>(R.id.maintenance_list).invisible()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes back, and super is still called for every item.
            android.R.id.home -> baseActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Method to create a new MaintenanceFragment
         */
        fun newInstance(maintenances: Array<LogEntity>?): MaintenanceFragment {
            val fragment = MaintenanceFragment()

            // Assigns only a non-null array; since the field starts as null, a null argument gives
            // the same result.
            maintenances?.let { fragment.maintenances = maintenances }

            return fragment
        }
    }


}
