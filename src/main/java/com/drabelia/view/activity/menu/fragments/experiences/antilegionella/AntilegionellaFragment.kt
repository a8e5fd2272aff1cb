/*
 * Shows the anti-legionella program on the shared program details layout. It shows the maintenance
 * time, cleaning time and caution text, and hides the temperature, flow and edit parts. Tapping
 * the circle or the start button calls startLegionella on the listener. The back button and the
 * home item go back. The toolbar is hidden while the view exists and shown again when the view is
 * destroyed.
 */
package com.drabelia.view.activity.menu.fragments.experiences.antilegionella

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment
import com.drabelia.view.base.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_experiences_program_details.view.*

class AntilegionellaFragment : BaseFragment() {

    // Set by newInstance. After recreation it is taken from the parent fragment or the
    // activity when either implements it.
    private lateinit var listener: ExperiencesFragment.OnFragmentInteractionListener

    // When container is null, nothing is inflated and null is returned. setHasOptionsMenu lets the
    // two menu overrides below run.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Paired with showToolbar in onDestroyView, so the toolbar only stays hidden while this
        // view exists.
        hideToolbar()
        setHasOptionsMenu(true)

        setHomeIcon(R.drawable.ic_arrow_back_grey)

        return container?.inflate(R.layout.fragment_experiences_program_details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().program_title.text = getString(R.string.anti_legion_title)
        requireView().program_description.text = getString(R.string.legion_extended_description)
        requireView().maintenance_time_text.visible()
        requireView().maintenance_time.visible()
        requireView().maintenance_time.text = getString(R.string.legion_time)
        requireView().maintenance_time_text.text = getString(R.string.cleaning_working_time)
        requireView().program_temp_text.invisible()
        requireView().program_temp.invisible()
        requireView().caution_text.visible()
        requireView().program_flow_text.invisible()
        requireView().program_flow.invisible()
        requireView().program_superindex.invisible()
        requireView().separator.invisible()
        requireView().arrow.invisible()
        requireView().line.invisible()
        requireView().program_edit_parameters.invisible()
        // The header image is only set when the fragment still has a context.
        context?.let { it ->
            requireView().header_image.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.anti_legionella
                )
            )
        }
        setClicks()
        super.onViewCreated(view, savedInstanceState)
    }

    // Both the circle and the start button share one listener, so either one starts the program.
    private fun setClicks() {
        requireView().circle.setOnClickListener(mClickListener)
        requireView().start_program_button.setOnClickListener(mClickListener)
        requireView().backWhite.setOnClickListener { baseActivity.onBackPressed() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item added so far, including any added by super, so this screen has no
        // menu actions.
        menu.clear()
    }

    // The home item also goes back. super still runs for every item and its result is returned, so
    // home is not reported as handled here.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when {
            item.itemId == android.R.id.home -> {
                baseActivity.onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // The lookup tries parentFragment first, then the activity. If neither implements the
    // interface, the tap does nothing. The lookup repeats on each tap until one is found.
    private val mClickListener = View.OnClickListener {
        if (!::listener.isInitialized) {
            (parentFragment as? ExperiencesFragment.OnFragmentInteractionListener
                ?: activity as? ExperiencesFragment.OnFragmentInteractionListener)?.let { listener = it }
        }
        if (::listener.isInitialized) listener.startLegionella()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showToolbar()
    }

    companion object {
        /**
         * Stores the listener directly on the instance, so one built with the bare constructor
         * only gets a listener through the lookup on click.
         */
        fun newInstance(listener: ExperiencesFragment.OnFragmentInteractionListener): AntilegionellaFragment {
            val fragment = AntilegionellaFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
