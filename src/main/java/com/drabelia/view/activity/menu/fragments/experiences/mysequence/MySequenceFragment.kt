/*
 * Fills the shared program-details layout for a stored sequence and shows its step count and
 * formatted total time. newInstance stores the steps, time, per-step values, minimum flow and eco
 * flag in plain fields and not in arguments. Because of this, only a fragment built by newInstance
 * carries them. The edit link hands all of them back through the listener's editSequenceProgram.
 * The circle and the start button start the sequence with setpoints taken from allValues. The
 * toolbar is hidden while the view exists and restored in onDestroyView.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence

import android.content.Context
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
import com.drabelia.utils.Utils
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.CircleView
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment
import com.drabelia.view.base.fragment.BaseFragment

class MySequenceFragment : BaseFragment() {

    /**
     * Stays 0 unless newInstance sets it, and is shown as text in the program_temp slot.
     */
    private var steps = 0
    /**
     * Shown through Utils.getStepsFormattedTime and passed back unchanged when editing.
     */
    private var time = 0
    private var isEcoShower = false
    /**
     * Stays -1 unless newInstance supplies a value, and is only forwarded to editSequenceProgram.
     */
    private var minFlow = -1
    /**
     * newInstance keeps the caller's list instance. The start listener reads indices 1 and 2, so
     * the list needs at least three entries, or a click throws IndexOutOfBoundsException.
     */
    private var allValues = arrayListOf<Int>()
    /**
     * Set through newInstance, or in onAttach from the host when the system recreates the
     * fragment.
     */
    private lateinit var listener: ExperiencesFragment.OnFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the listener only when newInstance did not. If the host does not implement the
        // interface, the listener stays uninitialized, and any click that uses it throws
        // UninitializedPropertyAccessException.
        if (!::listener.isInitialized) (context as? ExperiencesFragment.OnFragmentInteractionListener)?.let { listener = it }
    }

    companion object {
        fun newInstance(
            steps: Int,
            time: Int,
            allValues: ArrayList<Int>,
            minFlow: Int,
            isEcoShower: Boolean,
            listener: ExperiencesFragment.OnFragmentInteractionListener
        ) =
            MySequenceFragment().apply {
                this.steps = steps
                this.time = time
                this.listener = listener
                this.minFlow = minFlow
                this.allValues = allValues
                this.isEcoShower = isEcoShower
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hideToolbar()
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        return container?.inflate(R.layout.fragment_experiences_program_details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FontTextView>(R.id.program_title).text =
            getString(R.string.my_sequence_title)
        requireView().findViewById<FontTextView>(R.id.program_description).text =
            getString(R.string.sequence_extended_description)
        requireView().findViewById<FontTextView>(R.id.program_temp_text).text =
            getString(R.string.sequence_steps)
        requireView().findViewById<FontTextView>(R.id.program_flow_text).text =
            getString(R.string.sequence_time)
        requireView().findViewById<FontTextView>(R.id.program_edit_parameters).text =
            getString(R.string.sequence_options)
        requireView().findViewById<FontTextView>(R.id.program_superindex).gone()

        // The step count takes the temperature slot and the time takes the flow slot, which
        // matches the captions set above.
        requireView().findViewById<FontTextView>(R.id.program_temp).text = steps.toString()
        requireView().findViewById<FontTextView>(R.id.program_flow).text =
            Utils.getStepsFormattedTime(time)

        requireView().findViewById<ImageView>(R.id.header_image)
            .setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.my_sequence)
            )

        setClicks()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setClicks() {
        requireView().findViewById<CircleView>(R.id.circle).setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.start_program_button)
            .setOnClickListener(mClickListener)
        requireView().findViewById<FontTextView>(R.id.program_edit_parameters)
            .setOnClickListener {
                // Reads the fields at click time, so the values passed are whatever newInstance
                // stored.
                listener.editSequenceProgram(steps, time, allValues, minFlow, isEcoShower)
            }
        requireView().findViewById<ImageView>(R.id.backWhite).setOnClickListener {
            baseActivity.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                baseActivity.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Starts with the first step's temperature and flow as the setpoints, as the card's play
     * button does.
     */
    private val mClickListener = View.OnClickListener {
        // Integer division truncates, so stored values 385 and 120 give 38 and 12.
        listener.startMySequence(allValues[1] / 10, allValues[2] / 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the hideToolbar call in onCreateView when this view is torn down.
        showToolbar()
    }
}
