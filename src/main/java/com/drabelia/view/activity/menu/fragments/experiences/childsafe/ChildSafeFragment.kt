/*
 * Shows the child-safe program details screen and lets the user start the program or open its
 * parameter editor. newInstance seeds the values, the minimum bounds, the eco flag and the start
 * listener as plain fields. onCreateView hides the toolbar and inflates the shared program-details
 * layout, and onViewCreated fills it and wires the clicks. Start taps pass the current temp and
 * flow to the listener. Edits come back through parametersListener, which updates those fields,
 * and onDestroyView shows the toolbar again.
 */
package com.drabelia.view.activity.menu.fragments.experiences.childsafe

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
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.CircleView
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragment
import com.drabelia.view.base.fragment.BaseFragment

class ChildSafeFragment : BaseFragment() {

    companion object {
        /**
         * Values are written straight into fields rather than an arguments Bundle, so they belong
         * only to this instance.
         */
        fun newInstance(temp: Int, flow: Int, minTemp: Int, minFlow: Int, isEcoShower: Boolean, listener: ExperiencesFragment.OnFragmentInteractionListener): ChildSafeFragment {
            val fragment = ChildSafeFragment()
            fragment.temp = temp
            fragment.flow = flow
            fragment.minTemp = minTemp
            fragment.minFlow = minFlow
            fragment.listener = listener
            fragment.isEcoShower = isEcoShower
            return fragment
        }
    }

    private var temp: Int = 0
    private var flow: Int = 0
    /**
     * minTemp and minFlow stay at -1 unless newInstance sets them. They are forwarded untouched to
     * the editor, which uses them as seek bar minimums.
     */
    private var minTemp: Int = -1
    private var minFlow: Int = -1
    private var  isEcoShower: Boolean = false
    private lateinit var listener: ExperiencesFragment.OnFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is used only when newInstance did not supply a listener. If the context
        // does not implement the interface, the listener stays uninitialized, and a start tap
        // would then throw.
        if (!::listener.isInitialized) (context as? ExperiencesFragment.OnFragmentInteractionListener)?.let { listener = it }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // The toolbar hidden here is shown again in onDestroyView. setHasOptionsMenu is needed for
        // onCreateOptionsMenu to run and clear the menu.
        hideToolbar()
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // A null container yields a null view, because of the safe call.
        return container?.inflate(R.layout.fragment_experiences_program_details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FontTextView>(R.id.program_title).text = getString(R.string.child_safe_title)
        requireView().findViewById<FontTextView>(R.id.program_description).text = getString(R.string.child_safe_extended_description)
        requireView().findViewById<FontTextView>(R.id.program_temp_text).text = getString(R.string.child_safe_temp_text)
        requireView().findViewById<FontTextView>(R.id.program_flow_text).text = getString(R.string.child_safe_flow)
        requireView().findViewById<FontTextView>(R.id.program_edit_parameters).text = getString(R.string.child_safe_edit_parameters)
        // The header image is set only while a context is attached.
        context?.let { requireView().findViewById<ImageView>(R.id.header_image).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.child)) }
        // The click wiring uses requireView, so it must run here, after the view exists.
        setClicks()

        // temp is formatted through a string resource, while flow is shown as a bare number.
        requireView().findViewById<FontTextView>(R.id.program_temp).text = getString(R.string.child_safe_temp, temp)
        requireView().findViewById<FontTextView>(R.id.program_flow).text = flow.toString()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setClicks() {
        // One listener serves both the circle and the start button. It reads temp and flow at
        // click time, so values changed by the editor are the ones sent.
        val mClickListener = View.OnClickListener {
            listener.startChildSafe(temp, flow)
        }

        requireView().findViewById<FontTextView>(R.id.program_edit_parameters).setOnClickListener {
            // parametersListener is handed to the editor so that saved values flow back into this
            // fragment. The editor is added under the tag "EditChildSafe".
            loadFragmentInFragment(EditParametersChildFragment.newInstance(parametersListener, temp, flow, minTemp, minFlow, isEcoShower), com.drabelia.smartshower.R.id.container, "EditChildSafe")
        }
        requireView().findViewById<CircleView>(R.id.circle).setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.start_program_button).setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.backWhite).setOnClickListener {
            baseActivity.onBackPressed()
        }
    }

    /**
     * New values are always stored, but the labels refresh only while the fragment is visible. A
     * recreated view picks the stored values up again in onViewCreated.
     */
    private val parametersListener: EditParametersChildFragment.OnFragmentInteractionListener = object : EditParametersChildFragment.OnFragmentInteractionListener {
        override fun onSettingsChanged(newTemp: Int, newFlow: Int) {
            temp = newTemp
            flow = newFlow
            if (isVisible){
                requireView().findViewById<FontTextView>(R.id.program_temp).text = getString(R.string.child_safe_temp, temp)
                requireView().findViewById<FontTextView>(R.id.program_flow).text = flow.toString()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu leaves this screen with no option items.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow set in onCreateView triggers back navigation, yet the superclass result
        // is still returned.
        if (item.itemId == android.R.id.home)
            baseActivity.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showToolbar()
    }
}
