/*
 * Drives a menu screen of shower "experiences": child safe, my sequence, bath or glass fill,
 * antilegionella and cleaning, each with values read from the device and from a cache, both
 * reached through an injected presenter. In onResume the fragment loads cached values into its
 * fields and cards, wires every click handler, then calls updateData, which blanks the cards and
 * asks the presenter for the selected shower. When setSelectedShower runs, it sets limits and
 * layout for the model and requests fresh values from the device at the current IP address. Each
 * device callback fills fields and cards and raises a flag; once all three flags are up, the
 * complete set is written back to the cache. Buttons open sub-fragments or call the host listener
 * only once the values they need have loaded, and show a wait toast otherwise.
 */
package com.drabelia.view.activity.menu.fragments.experiences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabelia.R
import com.drabelia.injector.components.DaggerExpereiencesFragmentComponent
import com.drabelia.injector.modules.ExperiencesFragmentModule
import com.drabelia.utils.NetUtil
import com.drabelia.utils.Utils
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.view.activity.menu.fragments.experiences.antilegionella.AntilegionellaFragment
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.BathFillFragment
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBath
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.ChildSafeFragment
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragment
import com.drabelia.view.activity.menu.fragments.experiences.cleaning.CleaningFragment
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.MySequenceFragment
import com.drabelia.view.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.menu_fragment_experiences_new.*
import javax.inject.Inject

class ExperiencesFragment : BaseFragment(), ExperiencesFragmentContract.View {

    /**
     * A value of -1 means "not loaded yet"; the click and play handlers test these fields against
     * -1 before passing them on.
     */
    private var childTemp: Int = -1
    private var childFlow: Int = -1
    private var bathFillTemp: Int = -1
    private var bathFillVol: Int = -1
    private var steps: Int = -1
    private var stepsTime: Int = -1
    /**
     * sequence_play reads the entries at index 1 and 2, so it relies on this list holding at least
     * three values once steps and stepsTime are loaded.
     */
    private var mySequenceValues: ArrayList<Int> = arrayListOf()
    private var mMinFlow: Int = -1
    private var mMinTemp: Int = -1
    /**
     * Set only by setBathFillUI; false after model "03". It picks bath or glass texts and decides
     * whether child and sequence values are requested from the device.
     */
    private var mIsBathFill = true
    private var isEcoShower = false
    private var mIpAddress = ""

    /**
     * These three flags gate saveNewDataToCache, so the cache is written once per round, only
     * after every group of values has arrived.
     */
    private var isBathFillValuesUpdated = false
    private var isChildValuesUpdated = false
    private var isMySequenceValuesUpdated = false

    @Inject
    lateinit var mPresenter: ExperiencesFragmentContract.UserActionsListener

    private lateinit var listener: OnFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a listener already set by newInstance; otherwise it takes the host context if it
        // implements the interface. If neither supplies one, any later use of the lateinit
        // listener throws.
        if (!::listener.isInitialized) (context as? OnFragmentInteractionListener)?.let { listener = it }
    }

    /**
     * Receives edited child-safe values; only the fields change here, and neither the card texts
     * nor the cache are updated by this callback.
     */
    private val parametersListener = object : EditParametersChildFragment.OnFragmentInteractionListener {
        override fun onSettingsChanged(newTemp: Int, newFlow: Int) {
            childTemp = newTemp
            childFlow = newFlow
        }
    }

    /**
     * Same as parametersListener, but for the bath or glass fill editor.
     */
    private val parametersBathListener = object : EditParametersBath.OnFragmentInteractionListener {
        override fun onSettingsChanged(newTemp: Int, newVol: Int) {
            bathFillTemp = newTemp
            bathFillVol = newVol
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a parent container no view is created and null is returned.
        return if (container != null) {
            container.inflate(R.layout.menu_fragment_experiences_new)
        } else null
    }

    /**
     * Order matters: the IP address and minimum flow are set before any device request, and the
     * handlers are wired before updateData starts the model lookup.
     */
    override fun onResume() {
        super.onResume()
        getCurrentIpAddress()
        mMinFlow = resources.getInteger(R.integer.minFlow)

        baseActivity.setToolbarTitle("")
        listener.updateUserIcon()

        mPresenter.onResume { temp, flow, bathTemp, bathVol, stepsCount, totalTime, sequenceAllValues ->
            childTemp = temp
            childFlow = flow
            steps = stepsCount
            stepsTime = totalTime
            mySequenceValues = sequenceAllValues
            bathFillTemp = bathTemp
            bathFillVol = bathVol
            // The callback may run when the fragment has no context; then only the fields are
            // updated and the synthetic views are not touched.
            if (context != null) {
                // Only positive values replace the current text, so a cached 0 or -1 leaves the
                // card as it is.
                if (temp > 0) child_temperature.text = getString(R.string.experiences_temp, temp)
                if (flow > 0) child_flow.text = flow.toString()
                if (steps > 0) sequence_steps.text = getString(R.string.my_sequence_steps, steps)
                if (totalTime > 0) sequence_time.text = getString(R.string.my_sequence_time, Utils.getStepsFormattedTime(totalTime))
                // A bath temperature of -1 shows the cold text. For example, a cached bathTemp of
                // 40 shows the temperature string with 40, while 0 shows "-".
                bath_temperature.text = when {
                    bathFillTemp == -1 -> getString(R.string.glass_fill_temp_cold)
                    bathTemp > 0 -> getString(R.string.experiences_temp, bathTemp)
                    else -> "-"
                }
                bath_liters.text = when {
                    bathVol > 0 && mIsBathFill -> getString(R.string.bath_fill_liters, bathVol)
                    bathVol > 0 && !mIsBathFill -> getString(R.string.glass_fill_liters, bathVol)
                    else -> "-"
                }
                showEditParametersVisible()
            }
        }

        setClicks()
        setPlayClicks()

        updateData()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    /**
     * Any exception from NetUtil is swallowed, so mIpAddress keeps its previous value and later
     * device requests use that.
     */
    private fun getCurrentIpAddress() {

        try {
            val currentConnectIP = NetUtil.getCurrentConnectIP(context)
            mIpAddress = currentConnectIP
        } catch (e: Exception) {
        }

    }

    /**
     * Does nothing while the fragment is not visible, so no device values are requested in that
     * case.
     */
    override fun setSelectedShower(showerModel: String?) {
        if (isVisible) {
            mMinFlow = Utils.getMinFlow(showerModel, requireContext())
            mMinTemp = Utils.getMinTemp(showerModel, requireContext())
            // Eco mode is true only for model "02" and is passed to every editor and sub-fragment.
            isEcoShower = showerModel == "02"
            showUIForModel(showerModel)
            getDataFromDevice()
        }
    }

    private fun showUIForModel(showerModel: String?) {
        // "01" and "02" show the same cards in bath mode; "03" keeps only the fill card, in glass
        // mode. Any other value leaves visibility and mIsBathFill unchanged.
        when (showerModel) {
            "01" -> {
                child_layout.visible()
                sequence_layout.visible()
                bath_layout.visible()
                cleaning_layout.visible()
                setBathFillUI(true)
            }
            "02" -> {
                child_layout.visible()
                sequence_layout.visible()
                bath_layout.visible()
                cleaning_layout.visible()
                setBathFillUI(true)
            }
            "03" -> {
                setBathFillUI(false)
                child_layout.gone()
                sequence_layout.gone()
                bath_layout.visible()
                cleaning_layout.gone()
            }
        }
    }

    private fun setBathFillUI(isBathFill: Boolean) {
        this.mIsBathFill = isBathFill
        bath_title.text = getString(if (isBathFill) R.string.bath_fill_title else com.drabelia.R.string.glass_fill_title)
        bath_description.text = getString(if (isBathFill) R.string.bath_fill_description else com.drabelia.R.string.glass_fill_description)
    }

    /**
     * The cards are blanked only when visible, but the shower lookup is requested in every case.
     */
    fun updateData() {
        if (isVisible) {

            child_temperature.text = "-"
            child_flow.text = "-"
            sequence_steps.text = "-"
            sequence_time.text = "-"
            bath_temperature.text = "-"
            bath_liters.text = "-"
            hideEditParametersVisible()
        }
        mPresenter.getSelectedShower()
    }

    private fun hideEditParametersVisible() {
        child_edit_parameters.invisible()
        child_arrow.invisible()
        sequence_edit_parameters.invisible()
        sequence_arrow.invisible()
        bath_edit_parameters.invisible()
        bath_arrow.invisible()
    }

    private fun showEditParametersVisible() {
        child_edit_parameters.visible()
        child_arrow.visible()
        sequence_edit_parameters.visible()
        sequence_arrow.visible()
        bath_edit_parameters.visible()
        bath_arrow.visible()
    }

    private fun saveNewDataToCache() {
        // For example, if the bath and child values have arrived but the sequence values have not,
        // nothing is saved until the sequence callback raises the last flag.
        if (isBathFillValuesUpdated && isChildValuesUpdated && isMySequenceValuesUpdated) {
            // Reuses updateMySequenceData to save all seven values with the current sequence
            // fields, then resets the flags for the next round.
            updateMySequenceData(steps, stepsTime, mySequenceValues)
            isBathFillValuesUpdated = false
            isChildValuesUpdated = false
            isMySequenceValuesUpdated = false
        }
    }

    /**
     * Besides storing the sequence, this sends every current child and bath value to the
     * presenter's cache in the same call.
     */
    fun updateMySequenceData(steps: Int, totalTime: Int, newValues: ArrayList<Int>) {
        this.steps = steps
        this.stepsTime = totalTime
        this.mySequenceValues = newValues
        mPresenter.saveDataToCache(childTemp, childFlow, bathFillTemp, bathFillVol, steps, totalTime, mySequenceValues)
        if (isVisible) {
            sequence_steps.text = getString(R.string.my_sequence_steps, steps)
            sequence_time.text = getString(R.string.my_sequence_time, Utils.getStepsFormattedTime(totalTime))

        }
    }

    private fun setClicks() {
        child_edit_button.setOnClickListener {
            // Child safe needs both temperature and flow loaded; the bath handler below accepts
            // either of its two values, because glass mode stores -1 as the temperature.
            if (childTemp > -1 && childFlow > -1) {
                loadFragmentInFragment(ChildSafeFragment.newInstance(childTemp, childFlow, mMinTemp, mMinFlow, isEcoShower, listener), com.drabelia.smartshower.R.id.container, "childSafe")
            } else showToast(getString(R.string.experiences_wait))
        }
        sequence_edit_button.setOnClickListener {
            if (this.steps > -1 && this.stepsTime > -1) {
                loadFragmentInFragment(MySequenceFragment.newInstance(steps, stepsTime, mySequenceValues, mMinFlow, isEcoShower, listener), com.drabelia.smartshower.R.id.container, "mySequence")
            } else showToast(getString(R.string.experiences_wait))
        }
        bath_edit_button.setOnClickListener {
            if (bathFillVol > -1 || bathFillTemp > -1) {
                loadFragmentInFragment(BathFillFragment.newInstance(bathFillTemp, bathFillVol, mMinTemp, mMinFlow, mIsBathFill, isEcoShower, listener), com.drabelia.smartshower.R.id.container, "bathFill")
            } else showToast(getString(R.string.experiences_wait))
        }
        legion_edit_button.setOnClickListener {
            // Antilegionella opens once any group has loaded; the child check uses > 0 rather than
            // > -1.
            if (childTemp > 0 || steps > -1 || bathFillVol > -1)
                loadFragmentInFragment(AntilegionellaFragment.newInstance(listener), com.drabelia.smartshower.R.id.container, "antiLegionella")
            else showToast(getString(R.string.experiences_wait))
        }
        cleaning_edit_button.setOnClickListener {
            if (childTemp > 0 || steps > -1 || bathFillTemp > -1)
                loadFragmentInFragment(CleaningFragment.newInstance(listener), com.drabelia.smartshower.R.id.container, "cleaning")
            else showToast(getString(R.string.experiences_wait))
        }

        // Sequence parameters are edited through the host listener, while child and bath
        // parameters open an editor inside this fragment with a callback object.
        sequence_edit_parameters.setOnClickListener {
            listener.editSequenceProgram(steps, stepsTime, mySequenceValues, mMinFlow, isEcoShower)
        }

        child_edit_parameters.setOnClickListener {
            loadFragmentInFragment(EditParametersChildFragment.newInstance(parametersListener, childTemp, childFlow, mMinTemp, mMinFlow, isEcoShower), com.drabelia.smartshower.R.id.container, "EditChildSafe")
        }
        bath_edit_parameters.setOnClickListener {
            loadFragmentInFragment(EditParametersBath.newInstance(parametersBathListener, bathFillTemp, bathFillVol, mMinTemp, mMinFlow, mIsBathFill, isEcoShower), com.drabelia.smartshower.R.id.container, "EditBathFill")
        }

    }

    private fun setPlayClicks() {
        child_play.setOnClickListener {
            if (childTemp > -1 && childFlow > -1) listener.startChildSafe(childTemp, childFlow)
            else showToast(getString(R.string.experiences_wait))
        }
        bath_play.setOnClickListener {
            if (bathFillVol > -1 || bathFillTemp > -1) listener.startBathFill(bathFillTemp, bathFillVol)
            else showToast(getString(R.string.experiences_wait))
        }
        sequence_play.setOnClickListener {
            // Passes the second and third sequence entries divided by ten with integer division,
            // so 385 is sent as 38.
            if (steps > -1 && stepsTime > -1) listener.startMySequence(mySequenceValues[1] / 10, mySequenceValues[2] / 10)
            else showToast(getString(R.string.experiences_wait))
        }
    }

    /**
     * In bath mode three requests go out, one per group. In glass mode only the bath request is
     * sent, and its callback raises the other two flags itself so the cache save can still happen.
     */
    private fun getDataFromDevice() {
        mPresenter.getMaxsAndMins(requireContext())
        if (mIsBathFill) {
            mPresenter.getChildValues(mIpAddress) { temp, flow ->
                this@ExperiencesFragment.childTemp = temp
                this@ExperiencesFragment.childFlow = flow
                isChildValuesUpdated = true
                saveNewDataToCache()
                if (isVisible) {

                    child_play.isClickable = true
                    child_edit_button.isClickable = true
                    child_temperature.text = getString(R.string.experiences_temp, temp)
                    child_flow.text = flow.toString()
                    child_edit_parameters.visible()
                }
            }

            mPresenter.getSequenceValues(mIpAddress) { stepsCount, totalTime, allValues ->
                this@ExperiencesFragment.steps = stepsCount
                this@ExperiencesFragment.stepsTime = totalTime
                this@ExperiencesFragment.mySequenceValues = allValues
                isMySequenceValuesUpdated = true
                saveNewDataToCache()
                if (isVisible) {

                    sequence_play.isClickable = true
                    sequence_edit_button.isClickable = true
                    sequence_steps.text = getString(R.string.my_sequence_steps, stepsCount)
                    sequence_time.text = getString(R.string.my_sequence_time, Utils.getStepsFormattedTime(totalTime))
                    sequence_edit_parameters.visible()
                }
            }
        }
        mPresenter.getBathValues(mIpAddress, mIsBathFill) { temp, vol ->
            // Without bath fill the temperature is not used
            this@ExperiencesFragment.bathFillTemp = if (mIsBathFill) temp else -1
            // The volume is kept in both modes and shown with the bath or glass litres text.
            this@ExperiencesFragment.bathFillVol = vol
            isBathFillValuesUpdated = true
            if (!mIsBathFill) {
                // Child and sequence values are not requested in this mode
                isMySequenceValuesUpdated = true
                isChildValuesUpdated = true
            }
            saveNewDataToCache()

            if (isVisible) {

                bath_play.isClickable = true
                bath_edit_button.isClickable = true
                // Uses the stored field, not temp, to choose the cold text, so in glass mode this
                // card always reads cold whatever temperature the device reported.
                bath_temperature.text = if (bathFillTemp == -1) getString(R.string.glass_fill_temp_cold) else getString(R.string.experiences_temp, temp)
                bath_liters.text = if (mIsBathFill) getString(R.string.bath_fill_liters, vol) else getString(R.string.glass_fill_liters, vol)
                bath_edit_parameters.visible()
            }
        }
    }

    override fun initializeInjector() {
        // Builds the Dagger component from the app's use case component and a module given this
        // view, then injects mPresenter.
        DaggerExpereiencesFragmentComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .experiencesFragmentModule(ExperiencesFragmentModule(this))
            .build()
            .inject(this)
    }

    /**
     * The host implements this interface; the start methods receive the set-point values the play
     * buttons have checked.
     */
    interface OnFragmentInteractionListener {
        fun updateUserIcon()
        fun editSequenceProgram(steps: Int, time:Int, allValues: ArrayList<Int>, minFlow: Int, isEcoShower: Boolean): Unit
        fun startBathFill(tempConsigna: Int, litersConsigna: Int): Unit
        fun startChildSafe(tempConsigna: Int, flowConsigna: Int): Unit
        fun startMySequence(tempConsigna: Int, litersConsigna: Int): Unit
        fun startLegionella(): Unit
        fun startCleaning(): Unit
    }

    companion object {
        /**
         * Sets listener; a fragment that the system recreates takes it from its host in onAttach.
         */
        fun newInstance(listener: OnFragmentInteractionListener): ExperiencesFragment {
            val fragment = ExperiencesFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
