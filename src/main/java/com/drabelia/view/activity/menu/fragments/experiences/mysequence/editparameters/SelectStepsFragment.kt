/*
 * Lets the user pick a step count from 2 to 6 with plus and minus buttons, and hands the choice to
 * the listener when the edit-parameters button is tapped. Build it with newInstance, because that
 * sets the listener, starting count and eco flag straight on the fields rather than through
 * arguments. The toolbar has no title and no menu items, and its home button goes back.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.view.base.fragment.BaseFragment

class SelectStepsFragment : BaseFragment() {

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener, steps: Int, isEcoShower: Boolean): SelectStepsFragment {
            val fragment = SelectStepsFragment()
            fragment.listner = listener
            fragment.selectedSteps = steps
            fragment.isEcoShower = isEcoShower
            return fragment
        }
    }

    private lateinit var listner: OnFragmentInteractionListener

    private var selectedSteps = 2
        /**
         * Assigning the count also updates the steps label; before the view exists the lookup
         * gives null and only the field changes, and onResume shows the value later.
         */
        private set(value) {
            field = value
            view?.findViewById<FontTextView>(R.id.steps)?.text = value.toString()
        }

    private val minSteps = 2
    private val maxSteps = 6

    private var isEcoShower = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)

        return container?.inflate(R.layout.fragment_my_sequence_edit_description)
    }

    override fun onResume() {
        super.onResume()

        baseActivity.setToolbarTitle("")

        view?.findViewById<FontTextView>(R.id.steps)?.text = selectedSteps.toString()

        view?.findViewById<ImageView>(R.id.more_steps)?.setOnClickListener {
            // At the bounds the buttons add or subtract 0, so plus at 6 stays at 6 and minus at 2
            // stays at 2.
            selectedSteps += if (selectedSteps < maxSteps) 1 else 0
        }

        view?.findViewById<ImageView>(R.id.less_steps)?.setOnClickListener {
            selectedSteps -= if (selectedSteps > minSteps) 1 else 0
        }

        view?.findViewById<FontTextView>(R.id.sequence_edit_parameters)?.setOnClickListener {

            listner.stepsSelected(selectedSteps)

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing drops every item added to the menu so far, so this screen shows no actions.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {

            baseActivity.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    interface OnFragmentInteractionListener {
        fun stepsSelected(steps: Int)
    }
}
