/*
 * Fills the shared program-details layout for the cleaning program. It sets the title, description
 * and working time, and hides the temperature, flow, edit-link, separator and arrow views. The
 * host toolbar is hidden while the view exists and shown again in onDestroyView. The circle and
 * the start button both call the listener's startCleaning. The white back icon and the home menu
 * item both go through the activity's back handling.
 */
package com.drabelia.view.activity.menu.fragments.experiences.cleaning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.utils.widgets.CircleView
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment
import com.drabelia.view.base.fragment.BaseFragment

class CleaningFragment : BaseFragment() {

    /**
     * Set only by newInstance, and it may be null. While it is null, start clicks do nothing,
     * because mClickListener calls through a null check.
     */
    private var listener: ExperiencesFragment.OnFragmentInteractionListener? = null

    companion object {
        fun newInstance(listener: ExperiencesFragment.OnFragmentInteractionListener?) =
            CleaningFragment().apply {
                this.listener = listener
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hideToolbar()
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // If there is no container, this returns null and no view is created, so onViewCreated is
        // not reached.
        return container?.inflate(R.layout.fragment_experiences_program_details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The layout is shared with other program screens, so every view that cleaning does not
        // use is hidden here by name.
        requireView().findViewById<FontTextView>(R.id.program_title).text =
            getString(R.string.cleaning_title)
        requireView().findViewById<FontTextView>(R.id.program_description).text =
            getString(R.string.cleaning_extended_description)
        requireView().findViewById<FontTextView>(R.id.maintenance_time_text).visible()
        requireView().findViewById<FontTextView>(R.id.maintenance_time).visible()
        requireView().findViewById<FontTextView>(R.id.maintenance_time).text =
            getString(R.string.cleaning_time)
        requireView().findViewById<FontTextView>(R.id.maintenance_time_text).text =
            getString(R.string.cleaning_working_time)
        requireView().findViewById<FontTextView>(R.id.program_temp_text).invisible()
        requireView().findViewById<FontTextView>(R.id.program_temp).invisible()
        requireView().findViewById<FontTextView>(R.id.caution_text).visible()
        requireView().findViewById<FontTextView>(R.id.program_flow_text).invisible()
        requireView().findViewById<FontTextView>(R.id.program_flow).invisible()
        requireView().findViewById<FontTextView>(R.id.program_superindex).invisible()
        requireView().findViewById<View>(R.id.separator).invisible()
        requireView().findViewById<ImageView>(R.id.arrow).invisible()
        requireView().findViewById<View>(R.id.line).invisible()
        requireView().findViewById<FontTextView>(R.id.program_edit_parameters).invisible()

        requireView().findViewById<ImageView>(R.id.header_image)
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.cleaning)
            )

        // setClicks calls requireView, so it must run here, once the view returned by onCreateView
        // exists.
        setClicks()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setClicks() {
        requireView().findViewById<CircleView>(R.id.circle).setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.start_program_button)
            .setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.backWhite).setOnClickListener {
            baseActivity.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item added by the activity or the superclass, so this screen shows no
        // option items.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                baseActivity.onBackPressed()
            }
        }
        // Handling home still returns the superclass result instead of returning true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shared by the circle and the start button, so both start cleaning in the same way.
     */
    private val mClickListener = View.OnClickListener {
        listener?.startCleaning()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the hideToolbar call in onCreateView, so other screens get the toolbar back.
        showToolbar()
    }
}
