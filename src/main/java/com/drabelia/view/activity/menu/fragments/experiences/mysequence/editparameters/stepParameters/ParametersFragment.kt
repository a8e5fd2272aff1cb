/*
 * Edits one step of a multi-step sequence (temperature, flow, duration and the water outlets) and
 * passes the chosen values back through OnFragmentInteractionListener. newInstance seeds the
 * fields, onResume pushes them into the seekbars, and the base class's getMaxValues,
 * getOutletsAvailable and getOutletsActive fill in limits and outlet checkboxes, either from the
 * seeded values or from the presenter. The toolbar button and the back arrow both end in saveData,
 * which reads the seekbars and calls saveParameters. The fromSave flag set just before that call
 * tells the listener whether to advance to the next step.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.drabelia.R
import com.drabelia.injector.components.DaggerEditParametersSequenceComponent
import com.drabelia.injector.modules.EditParametersSequenceModule
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.utils.Utils
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.dialog.EditDialogFragment
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersFragment

import kotlinx.android.synthetic.main.fragment_edit_parameters_sequence.*

import java.util.ArrayList

import javax.inject.Inject

class ParametersFragment : BaseEditParametersFragment(), ParametersContract.View,
    EditDialogFragment.AlertDialogActionListener {

    /**
     * Step duration, split into minutes and a remainder by dividing by 60; replaced by the
     * duration seekbar's progress on every save.
     */
    private var timeInt = 0
    private var autoShowerMin = 1
    private var autoShowerSeg = 0
    /**
     * -1 means no outlet selection has been read from the checkboxes yet, so getOutletsActive
     * decodes outletsInt instead.
     */
    private var mSelectedOutlets = -1

    /**
     * Set only by newInstance; onResume and every save path call it, so the fragment must be built
     * through newInstance.
     */
    private lateinit var listener: OnFragmentInteractionListener

    private var totalSteps = 0
    private var step = 0
    private var fromSave = false

    /**
     * Null means availability for that outlet is unknown; getOutletsAvailable uses these only when
     * all four are non-null.
     */
    private var mOut1 : Boolean? = null
    private var mOut2 : Boolean? = null
    private var mOut3 : Boolean? = null
    private var mOut4 : Boolean? = null

    /**
     * Caps the remainder at 50, rolling larger values into the next minute. For example, 115 s
     * gives minute 1 with remainder 55, which becomes minute 2 and remainder 0. A negative value
     * borrows a minute and sets the remainder to 50.
     */
    private fun setAutoShowerSeg(value: Int) {
        when {
            value > 50 -> {
                autoShowerSeg = 0
                autoShowerMin += 1
            }
            value < 0 -> {
                autoShowerSeg = 50
                autoShowerMin -= 1
            }
            else -> {
                autoShowerSeg = value
            }
        }
    }

    private var outletsInt = 0

    @Inject
    lateinit var mPresenter: ParametersContract.UserActionsListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        return container?.inflate(R.layout.fragment_edit_parameters_sequence)
    }

    override fun onResume() {
        super.onResume()
        // Clamps the duration up to the resource minimum before the split, so a zero or too-small
        // time never reaches the seekbar.
        if(timeInt < resources.getInteger(R.integer.minStepTime)) {
            timeInt = resources.getInteger(R.integer.minStepTime)
        }
        autoShowerMin = timeInt / 60
        setAutoShowerSeg(timeInt - (autoShowerMin * 60))

        setMinsAndMaxs()

        profileName.text = getString(R.string.my_sequence_title)

        // Reports the step every time the fragment resumes, and the toolbar shows it as "step of
        // totalSteps".
        listener.actualizeSteps(step)
        baseActivity.setToolbarTitle(getString(R.string.sequence_toolbar_title, step, totalSteps))
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    companion object {
        fun newInstance(
            temp: Int,
            flow: Int,
            time: Int,
            outlets: Int,
            step: Int,
            totalSteps: Int,
            listener: OnFragmentInteractionListener,
            maxTemp: Int,
            minTemp: Int,
            maxFlow: Int,
            minFlow: Int,
            isEcoShower: Boolean,
            out1: Boolean?,
            out2: Boolean?,
            out3: Boolean?,
            out4: Boolean?
        ): ParametersFragment {
            ParametersFragment().apply {
                // Temperature and flow arrive scaled by 10 and are kept divided by 10 for the
                // seekbars; saveData multiplies them back.
                selectedTemp = temp / 10
                selectedFlow = flow / 10
                timeInt = time
                outletsInt = outlets
                this.step = step
                this.totalSteps = totalSteps
                this.listener = listener
                this.maxTemp = maxTemp
                this.minTemp = minTemp
                this.maxFlow = maxFlow
                this.minFlow = minFlow
                this.isEcoShower = isEcoShower
                this.mOut1 = out1
                this.mOut2 = out2
                this.mOut3 = out3
                this.mOut4 = out4
                return this
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun stepSelected(temp: Int, flow: Int, outlets: Int, time: Int, goToNext: Boolean = true)
        fun actualizeSteps(step: Int)
        fun onMaxValuesObtained(maxFlow: Int, maxTemp: Int)
        fun onAvailableOutletsObtained(out1: Boolean,out2: Boolean,out3: Boolean,out4: Boolean)
        fun onValuesEditCancelled()
    }

    override fun showProgress() {
        showLoader()
    }

    override fun hideProgress() {
        hideLoader()
    }

    override fun onTimeOutGetError() {
        activity?.runOnUiThread {
            this.showToast(this.getString(R.string.device_no_connection))
            this.baseActivity.onBackPressed()
        }
    }

    override fun onTimeOutSaveError() {
        activity?.runOnUiThread {
            this.showToast(this.getString(R.string.device_no_connection_save))
            this.baseActivity.onBackPressed()
        }
    }

    override fun saveParameters(
        context: Context,
        selectedTemp: Int,
        selectedFlow: Int,
        outletsSelected: Int,
        func: (ArrayList<Int>) -> Unit,
        errorFunc: (message: String) -> Unit
    ) {
        // The seekbar's progress becomes the stored duration. context, func and errorFunc are not
        // used; fromSave is passed as goToNext.
        timeInt = getTimeIntForFlavour()
        listener.stepSelected(selectedTemp, selectedFlow, outletsSelected, timeInt, fromSave)
    }

    private fun getTimeIntForFlavour(): Int {
        // Recomputes the minute and remainder split from the duration before it is replaced by the
        // seekbar value returned below.
        autoShowerMin = timeInt / 60
        setAutoShowerSeg(timeInt - (autoShowerMin * 60))

        return stepDurationSeekbar.getProgress()
    }

    override fun getMaxValues() {
        // -1 for both maxima means the limits were not supplied, so they are fetched from the
        // device at mIpAddress; the result updates the seekbars and is reported to the listener so
        // it can be cached.
        if (maxTemp == -1 && maxFlow == -1) {
            mPresenter.getMaxFlow(
                requireContext(),
                mIpAddress
            ) { flow: Int, temp: Int ->
                maxFlow = flow
                maxTemp = temp
                setMinsAndMaxs()

                listener.onMaxValuesObtained(maxFlow, maxTemp)
            }
        } else {
            // With known limits, the seekbars are set on the next global layout pass. The listener
            // removes itself first, so this runs only once.
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setMinsAndMaxs()
                }
            })
        }
    }

    /**
     * Range must be set before progress so the selected value is placed inside the current
     * min/max. updatView redraws the duration control after its progress changes.
     */
    private fun setMinsAndMaxs() {
        seekBarTemperature.setMin(minTemp)
        seekBarTemperature.setMax(maxTemp)
        seekBarTemperature.setProgress(selectedTemp)

        seekBarFlow.setMin(minFlow)
        seekBarFlow.setMax(maxFlow)
        seekBarFlow.setProgress(selectedFlow)

        stepDurationSeekbar.setProgress(timeInt)
        stepDurationSeekbar.updatView()
    }

    override fun getOutletsAvailable() {
        if(mOut1 != null && mOut2 != null && mOut3 != null && mOut4 != null){
            setOutletsVisibility(mOut1!!,mOut2!!,mOut3!!,mOut4!!)
        }else {
            // Availability comes from the device; it is reported to the listener before the
            // checkboxes are shown or hidden.
            mPresenter.getAvailableOutlets(
                mIpAddress
            ) { out1: Boolean, out2: Boolean, out3: Boolean, out4: Boolean ->

                listener.onAvailableOutletsObtained(out1, out2, out3, out4)

                setOutletsVisibility(out1, out2, out3, out4)
            }
        }
    }

    /**
     * Only the first three flags drive views; out4 has no effect here. invisible keeps each
     * checkbox's layout space.
     */
    private fun setOutletsVisibility(out1: Boolean, out2: Boolean, out3: Boolean, out4: Boolean){
        if (out1) {
            waterExist01.visible()
        } else {
            waterExist01.invisible()
        }
        if (out2) {
            waterExist02.visible()
        } else {
            waterExist02.invisible()
        }
        if (out3) {
            waterExist03.visible()
        } else {
            waterExist03.invisible()
        }
    }

    override fun getOutletsActive() {
        // With no selection read yet, the presenter decodes the stored outletsInt into per-outlet
        // flags; the fourth flag is ignored. The checkboxes are enabled and checked to match, then
        // counted.
        if (mSelectedOutlets == -1) {
            mPresenter.getOutlets(
                outletsInt
            ) { active1: Boolean, active2: Boolean, active3: Boolean, _: Boolean ->
                waterExist01.apply {
                    isEnabled = true
                    isChecked = active1
                }

                waterExist02.apply {
                    isEnabled = true
                    isChecked = active2
                }

                waterExist03.apply {
                    isEnabled = true
                    isChecked = active3
                }

                countActiveOutlets()
            }
        } else {
            // Binary digits of the selection, lowest bit is outlet 1
            val binaryOutlets =
                Utils.convertDecimalToBinary(mSelectedOutlets)
                    .toString()
            // The leftmost digit is the highest outlet. For example, 5 gives "101": outlet 3
            // checked, outlet 2 unchecked, outlet 1 checked. Shorter strings clear the missing
            // higher outlets. Lengths above 3 match no branch and leave the checkboxes as they
            // were.
            try {
                when (binaryOutlets.length) {
                    1 -> {
                        waterExist01.isChecked = binaryOutlets[0] == '1'
                        waterExist02.isChecked = false
                        waterExist03.isChecked = false
                        countActiveOutlets()
                    }
                    2 -> {
                        waterExist02.isChecked = binaryOutlets[0] == '1'
                        waterExist01.isChecked = binaryOutlets[1] == '1'
                        waterExist03.isChecked = false
                        countActiveOutlets()
                    }
                    3 -> {
                        waterExist03.isChecked = binaryOutlets[0] == '1'
                        waterExist02.isChecked = binaryOutlets[1] == '1'
                        waterExist01.isChecked = binaryOutlets[2] == '1'
                        countActiveOutlets()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears items from other fragments so only the save action is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)

        val typeFace =
            Typeface.createFromAsset(context?.assets, "fonts/roca_light.ttf")

        val item = menu.findItem(R.id.save)
        (item.actionView as Button).apply {
            this.typeface = typeFace
            // On the last step the button reads "save", otherwise "next"; both paths run the same
            // saveData.
            text = getString(if (step == totalSteps) R.string.save else R.string.next)

            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
            isAllCaps = false
            setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
        }.setOnClickListener {
            // A selection of 0 means no outlet is checked. Saving is refused, and an alert is
            // shown whose buttons take no action.
            mSelectedOutlets = getOutletsSelected()

            if (mSelectedOutlets > 0) {
                // Set before saveData so saveParameters passes goToNext = true and the listener
                // advances.
                fromSave = true
                saveData()
            } else {
                AlertDialogFragment.newInstance(
                    dialogListener,
                    getString(R.string.my_sequence_outlets)
                ).show(fragmentManager!!, "steps_alert")
            }
        }
    }

    private val dialogListener = object : AlertDialogFragment.AlertDialogActionListener {
        override fun onCancelButtonClicked() {

        }

        override fun onOkButtonClicked() {
        }
    }

    private fun saveData() {
        // Seekbar values are stored back in tenths so that a later onResume or setMinsAndMaxs
        // shows them unchanged. For example, progress 38 is sent as 380.
        selectedTemp = getSelectedTempForFlavour()
        selectedFlow = getSelectedFlowForFlavour()

        saveParameters(requireContext(), selectedTemp * 10, selectedFlow * 10, mSelectedOutlets, { }, { })
    }

    private fun getSelectedTempForFlavour(): Int {
        return seekBarTemperature.getProgress()
    }

    private fun getSelectedFlowForFlavour(): Int {
        return seekBarFlow.getProgress()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // On the first step there is no earlier step to save into, so leaving asks for
            // confirmation; onOkButtonClicked then cancels the edit.
            if (step == 1) {
                //First step -> confirm leaving the sequence
                EditDialogFragment.newInstance(
                    this,
                    getString(R.string.my_sequence_title),
                    getString(R.string.my_sequence_exit),
                    "",
                    true,
                    false
                ).show(fragmentManager!!, "lastStep")
            } else {
                // On later steps the current values are saved without advancing (goToNext = false)
                // before navigating back, so edits survive going to the previous step.
                fromSave = false
                mSelectedOutlets =
                    getOutletsSelected()
                saveData()
                baseActivity.onBackPressed()
            }
        }
        // Every item is reported as handled, including ones other than home.
        return true
    }

    override fun onCancelButtonClicked() {

    }

    override fun onOkButtonClicked(name: String) {
        // The listener is told the edit was cancelled before leaving, so no step values are sent
        // from this path.
        listener.onValuesEditCancelled()
        baseActivity.onBackPressed()
    }

    override fun initializeInjector() {
        // Fills mPresenter; being lateinit, any presenter call before this injection throws
        // UninitializedPropertyAccessException.
        DaggerEditParametersSequenceComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .editParametersSequenceModule(EditParametersSequenceModule(this))
            .build()
            .inject(this)
    }

    /**
     * Seekbar callbacks take no action; the values are read from the seekbars only when saving.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
