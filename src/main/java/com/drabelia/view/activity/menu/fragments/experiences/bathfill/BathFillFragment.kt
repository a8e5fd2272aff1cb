/*
 * Shows the details of a fill program in one of two modes, bath fill or glass fill, chosen by
 * isBathFill, and fills the title, description, temperature and volume labels from fields that
 * newInstance sets. Tapping edit parameters opens EditParametersBath with parametersListener,
 * which writes the new temp and vol back into these fields and refreshes the labels. The circle
 * and the start button both send the current temp and vol to listener.startBathFill. The toolbar
 * is hidden in onCreateView and shown again in onDestroyView.
 */
package com.drabelia.view.activity.menu.fragments.experiences.bathfill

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
import androidx.fragment.app.Fragment

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.CircleView
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBath
import com.drabelia.view.base.fragment.BaseFragment

class BathFillFragment : BaseFragment() {

    companion object {
        fun newInstance(
            temp: Int,
            vol: Int,
            minTemp: Int,
            minFlow: Int,
            isBathFill: Boolean,
            isEcoShower: Boolean,
            listener: ExperiencesFragment.OnFragmentInteractionListener
        ): BathFillFragment {
            // Values go straight into fields, not an arguments Bundle, so a fragment built by the
            // framework without newInstance keeps the defaults below (0, 0, -1, -1, true, false).
            val f = BathFillFragment()
            f.temp = temp
            f.vol = vol
            f.minFlow = minFlow
            f.minTemp = minTemp
            f.listener = listener
            f.isBathFill = isBathFill
            f.isEcoShower = isEcoShower
            return f
        }
    }

    /**
     * Must be set before a start tap, because mClickListener reads it and an uninitialized
     * lateinit throws.
     */
    private lateinit var listener: ExperiencesFragment.OnFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to the host only when newInstance did not set a listener; a host that does
        // not implement the interface leaves it unset.
        if (!::listener.isInitialized) (context as? ExperiencesFragment.OnFragmentInteractionListener)?.let { listener = it }
    }

    private var temp = 0
    private var vol = 0
    /**
     * The -1 defaults are not read here; they are only passed on to EditParametersBath.
     */
    private var minFlow = -1
    private var minTemp = -1
    private var isBathFill = true
    private var isEcoShower = false

    private val parametersListener = object : EditParametersBath.OnFragmentInteractionListener {
        // The editor's flow value is stored as vol, so it becomes both the volume shown and the
        // volume sent to startBathFill.
        override fun onSettingsChanged(newTemp: Int, newFlow: Int) {
            temp = newTemp
            vol = newFlow

            // The fields are updated even when the fragment is not visible, so the new values are
            // still used on the next start tap. The labels are only touched while the fragment is
            // visible.
            if (isVisible()) {
                val tempText = requireView().findViewById<FontTextView>(R.id.program_temp)
                tempText.text =
                    if (isBathFill) getString(R.string.bath_fill_temp, temp) else getString(R.string.glass_fill_temp_cold_one_word)
                val flowText = requireView().findViewById<FontTextView>(R.id.program_flow)
                flowText.text =
                    if (isBathFill) getString(R.string.bath_fill_volume, vol) else getString(R.string.glass_fill_volume, vol)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        hideToolbar()
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // With a null container no view is returned, so onViewCreated and the click setup do not
        // run.
        return container?.inflate(R.layout.fragment_experiences_program_details)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FontTextView>(R.id.program_title).text =
            getString(if (isBathFill) R.string.bath_fill_title else R.string.glass_fill_title)
        requireView().findViewById<FontTextView>(R.id.program_description).text =
            getString(if (isBathFill) R.string.bath_fill_extended_description else R.string.glass_fill_extended_description)
        requireView().findViewById<FontTextView>(R.id.program_temp_text).text =
            getString(R.string.bath_fill_temp_text)
        requireView().findViewById<FontTextView>(R.id.program_flow_text).text =
            getString(R.string.bath_fill_volume_text)
        requireView().findViewById<FontTextView>(R.id.program_edit_parameters).text =
            getString(R.string.bath_fill_edit_parameters)
        requireView().findViewById<FontTextView>(R.id.program_temp).text =
            if (isBathFill) getString(R.string.bath_fill_temp, temp) else getString(R.string.glass_fill_temp_cold_one_word)
        requireView().findViewById<FontTextView>(R.id.program_flow).text =
            if (isBathFill) getString(R.string.bath_fill_volume, vol) else getString(R.string.glass_fill_volume, vol)
        requireView().findViewById<FontTextView>(R.id.program_superindex).gone()
        context?.let {
            val img = requireView().findViewById<ImageView>(R.id.header_image)
            img.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.bath))
        }

        setClicks()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun setClicks() {
        requireView().findViewById<FontTextView>(R.id.program_edit_parameters).setOnClickListener {
            // Passes the latest temp and vol so the editor opens with the values currently shown.
            // The container id comes from a different R class than the other resources here.
            loadFragmentInFragment(EditParametersBath.newInstance(parametersListener, temp, vol, minTemp, minFlow, isBathFill, isEcoShower) as Fragment, com.drabelia.smartshower.R.id.container, "EditChildSafe")
        }
        requireView().findViewById<CircleView>(R.id.circle).setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.start_program_button).setOnClickListener(mClickListener)
        requireView().findViewById<ImageView>(R.id.backWhite).setOnClickListener {
            baseActivity.onBackPressed()
        }
    }

    /**
     * One listener is shared by the circle and the start button, so both start the program with
     * the same values.
     */
    private val mClickListener = View.OnClickListener {
        listener.startBathFill(temp, vol)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears the menu so this screen shows no option items; only home navigation is handled
        // below.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home goes back, and the method still returns the result of super.
                baseActivity.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the toolbar that onCreateView hid.
        showToolbar()
    }
}
