/*
 * Edits the parameters of a sequence of up to six steps, each holding temperature, flow, outlets
 * and time, and sends them back as one flat list. newInstance stores the flat list. onResume
 * splits it into per-step lists and shows a step-count picker. stepsSelected and stepSelected then
 * lead ParametersFragment through the chosen steps, writing each edit into the per-step lists at
 * actualStep. Once past the last chosen step, nextStep rebuilds the flat list, hands it to the
 * presenter and reports a successful save to the listener.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.drabelia.R
import com.drabelia.injector.components.DaggerMySequenceComponent
import com.drabelia.injector.modules.MySequenceModule
import com.drabelia.utils.NetUtil
import com.drabelia.utils.inflate
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersFragment
import com.drabelia.view.base.fragment.BaseFragment

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class EditParametersMySequence : BaseFragment(), SelectStepsFragment.OnFragmentInteractionListener, ParametersFragment.OnFragmentInteractionListener,
        EditParametersMySequenceContract.View {

    @Inject
    lateinit var mPresenter: EditParametersMySequenceContract.UserActionsListener

    /**
     * Set only by newInstance, so the picker is added once; it is cleared after the first onResume
     * that completes the setup.
     */
    private var isNewInstance = false
    /**
     * One-based index of the step being edited; it reaches selectedSteps + 1 after the last step
     * is confirmed, which nextStep takes as the signal to send.
     */
    private var actualStep = 0
    private var selectedSteps = 0
    private var minFlow = -1
    /**
     * Must hold at least 25 entries for loadArrays; it is replaced only when nextStep sends, so
     * onValuesEditCancelled can restore edits from it.
     */
    private var allValues = ArrayList<Int>()
    private var stepsTime = ArrayList<Int>()
    private var stepsTemp = ArrayList<Int>()
    private var stepsFlow = ArrayList<Int>()
    private var stepsOutlets = ArrayList<Int>()
    /**
     * These stay -1 until onMaxValuesObtained supplies them, and are passed unchanged to every
     * ParametersFragment.
     */
    private var maxTemp = -1
    private var minTemp = -1
    private var maxFlow = -1
    private var time = 0
    private var mIpAddress = ""
    /**
     * Null until onAvailableOutletsObtained reports which outlets exist.
     */
    private var mOut1: Boolean? = null
    private var mOut2: Boolean? = null
    private var mOut3: Boolean? = null
    private var mOut4: Boolean? = null
    private var isEcoShower = false
    private lateinit var listener: OnFragmentInteractionListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        getCurrentIpAddress()
        return container?.inflate(R.layout.fragment_register)
    }

    override fun onResume() {
        super.onResume()
        getCurrentIpAddress()
        try {
            // Any exception here, such as a missing view or too short an allValues, is swallowed
            // and leaves the screen without the picker.
            if (isNewInstance) {
                loadArrays()
                val mFragment = SelectStepsFragment.newInstance(this, selectedSteps, isEcoShower)
                val container = view!!.findViewById<FrameLayout>(R.id.container)
                loadChildFragment(mFragment, container.id)
                isNewInstance = false
            }
        } catch (ex: Exception) {
        }

    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    private fun getCurrentIpAddress() {
        try {
            // If this throws, the previous address is kept, starting from the empty default.
            mIpAddress = NetUtil.getCurrentConnectIP(requireContext())
        } catch (ex: Exception) {

        }
    }

    private fun nextStep() {
        if (actualStep > selectedSteps) {
            // Six steps are always packed, even when fewer are selected, so the list keeps 25
            // entries; with two steps chosen, steps three to six keep the values loaded from
            // allValues.
            allValues = arrayListOf(selectedSteps, stepsTemp[0], stepsFlow[0], stepsOutlets[0], stepsTime[0], stepsTemp[1], stepsFlow[1], stepsOutlets[1], stepsTime[1], stepsTemp[2], stepsFlow[2], stepsOutlets[2]
                    , stepsTime[2],
                    stepsTemp[3], stepsFlow[3], stepsOutlets[3], stepsTime[3], stepsTemp[4], stepsFlow[4], stepsOutlets[4]
                    , stepsTime[4], stepsTemp[5], stepsFlow[5], stepsOutlets[5], stepsTime[5])

            // Set by either callback so the timeout will not hide the loader again after a reply.
            var isOrderResponded = false
            val timer = Timer()
            // Hide the loader if no response has arrived after 30 seconds
            timer.schedule(object : TimerTask() {
                override fun run() {
                    if (!isOrderResponded) {
                        hideLoader()
                    }
                    timer.cancel()
                }
            }, 30000)
            mPresenter.sendValues(mIpAddress, allValues, {
                timer.cancel()
                isOrderResponded = true
                hideLoader()
                // Only the chosen steps count; with two steps of 5 and 10, finalTime is 15.
                val finalTime = (0..(selectedSteps - 1)).map { stepsTime[it] }.sum()
                listener.onMySequenceDataSaved(selectedSteps, finalTime, allValues)
                // Pops all back stack entries but one, and onBackPressed then leaves the screen;
                // with four entries, three are popped here.
                val index = activity?.supportFragmentManager?.backStackEntryCount?.minus(1)
                if (index != null)
                    for (i in 0 until index) {
                        activity?.supportFragmentManager?.popBackStack()
                    }
                activity?.onBackPressed()
            }, {
                timer.cancel()
                hideLoader()
                isOrderResponded = true
                showToast(getString(R.string.settings_save_error))
            })
            showLoader()
        } else {
            // Reopens the editor for step actualStep with the values saved so far, tagged by its
            // step number.
            loadFragmentInFragment(ParametersFragment.newInstance(stepsTemp[actualStep - 1], stepsFlow[actualStep - 1], stepsTime[actualStep - 1], stepsOutlets[actualStep - 1], actualStep,
                    selectedSteps, this, maxTemp, minTemp, maxFlow, minFlow, isEcoShower, mOut1, mOut2, mOut3, mOut4), com.drabelia.smartshower.R.id.container, "step$actualStep")
        }
    }

    // allValues holds the step count followed by temp, flow, outlets and time for each of the six steps
    private fun loadArrays() {
        stepsTemp = arrayListOf(allValues[1], allValues[5], allValues[9], allValues[13], allValues[17], allValues[21])
        stepsFlow = arrayListOf(allValues[2], allValues[6], allValues[10], allValues[14], allValues[18], allValues[22])
        stepsOutlets = arrayListOf(allValues[3], allValues[7], allValues[11], allValues[15], allValues[19], allValues[23])
        stepsTime = arrayListOf(allValues[4], allValues[8], allValues[12], allValues[16], allValues[20], allValues[24])
    }

    override fun stepsSelected(steps: Int) {
        selectedSteps = steps
        actualStep = 1
        // Always restarts at step one, whatever progress was made before, and uses the tag
        // stepOne.
        loadFragmentInFragment(ParametersFragment.newInstance(stepsTemp[0], stepsFlow[0], stepsTime[0], stepsOutlets[0], actualStep, steps, this,
                maxTemp, minTemp, maxFlow, minFlow, isEcoShower, mOut1, mOut2, mOut3, mOut4), com.drabelia.smartshower.R.id.container, "stepOne")
    }

    override fun onAvailableOutletsObtained(out1: Boolean, out2: Boolean, out3: Boolean, out4: Boolean) {
        mOut1 = out1
        mOut2 = out2
        mOut3 = out3
        mOut4 = out4
    }

    /**
     * Throws away per-step edits by rebuilding the lists from allValues, which no edit changes
     * before a send.
     */
    override fun onValuesEditCancelled() {
        loadArrays()
    }

    /**
     * Stores into the current step's slot before advancing; without goToNext only actualStep
     * moves, so the next call writes to the following slot.
     */
    override fun stepSelected(temp: Int, flow: Int, outlets: Int, time: Int, goToNext: Boolean) {
        stepsTemp[actualStep - 1] = temp
        stepsFlow[actualStep - 1] = flow
        stepsOutlets[actualStep - 1] = outlets
        stepsTime[actualStep - 1] = time
        actualStep++
        if (goToNext)
            nextStep()
    }

    /**
     * Lets the child set the current step directly; the next stepSelected writes into this step's
     * slot.
     */
    override fun actualizeSteps(step: Int) {
        actualStep = step
    }

    override fun onMaxValuesObtained(maxFlow: Int, maxTemp: Int) {
        this.maxFlow = maxFlow
        this.maxTemp = maxTemp
    }

    override fun initializeInjector() {
        DaggerMySequenceComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .mySequenceModule(MySequenceModule(this))
                .build()
                .inject(this)
    }

    interface OnFragmentInteractionListener {
        fun onMySequenceDataSaved(steps: Int, totalTime: Int, newValues: ArrayList<Int>)
    }

    companion object {
        /**
         * allValues is stored as given; nextStep later replaces it with a new list and does not
         * change this one.
         */
        fun newInstance(listener: OnFragmentInteractionListener, steps: Int, time: Int, allValues: ArrayList<Int>, minFlow: Int, minTemp: Int,
                        isEcoShower: Boolean) =
                EditParametersMySequence().apply {
                    isNewInstance = true
                    this.selectedSteps = steps
                    this.time = time
                    this.allValues = allValues
                    this.minFlow = minFlow
                    this.minTemp = minTemp
                    this.listener = listener
                    this.isEcoShower = isEcoShower
                }
    }
}
