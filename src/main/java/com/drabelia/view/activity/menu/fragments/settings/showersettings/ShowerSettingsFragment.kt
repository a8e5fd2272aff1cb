/*
 * Shows and edits a shower or faucet's limits (maximum temperature and flow, pause time, auto-off
 * time, and for faucets the eco and high flows), then sends them back through the injected
 * presenter. On resume the fragment resolves the current IP, wires the plus/minus buttons and asks
 * the presenter for the device values, which arrive in callbacks and pass through setInfo into the
 * fields and labels. Each button changes a field through a setter that also redraws its label;
 * holding a button starts a Timer that repeats its click until release. setInfo records baseline
 * values, which isDataChangedAndNotSaved compares with the current fields to detect unsaved edits,
 * and onSaveValuesSuccess moves those baselines to the saved values.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.models.ShowerModel
import com.drabelia.injector.components.DaggerShowerSettingsComponent
import com.drabelia.injector.modules.ShowerSettingsModule
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.visible
import com.drabelia.utils.NetUtil
import com.drabelia.utils.Utils
import com.drabelia.view.base.fragment.BaseFragment

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class ShowerSettingsFragment : BaseFragment(), ShowerSettingsContract.View {


    @Inject
    lateinit var mPresenter: ShowerSettingsContract.UserActionsListener

    /**
     * Baselines from the last load or successful save; they stay null until setInfo first runs,
     * and while any is null isDataChangedAndNotSaved reports no change. Pause and auto-off
     * baselines are stored as total seconds.
     */
    private var maxFlowOrigValue: Int? = null
    private var maxTempOrigValue: Int? = null
    private var autoShowerOrigValue: Int? = null
    private var pauseTimeOrigValue: Int? = null

    private var isDataSavedToDevice: Boolean = false

    private var mMenu: Menu? = null
    /**
     * Pause and auto-off times are held as minutes plus seconds, with seconds kept from 0 to
     * maxSeconds by the seg setters.
     */
    private var autoShowerMin: Int = 0
    private var autoShowerSeg: Int = 0
    private var maxTemp: Int = 0
    private var maxFlow: Int = 0
    private var ecoFlow: Int = 0
    private var highFlow: Int = 0
    private var maxPauseMin: Int = 0
    private var maxPauseSeg: Int = 0
    private var timer: Timer? = null

    /**
     * Limits for the plus/minus buttons, set for the selected model in setMinsAndMaxs; mMinFlow
     * starts from a resource value in onCreateView.
     */
    private var mMinFlow = -1
    private var mMinTemp = -1
    private var mMaxFlow = -1
    private var mMaxTemp = -1
    /**
     * Decides whether the eco and high flow rows are shown and which minimum pause applies.
     */
    private var isFaucet: Boolean = false
    /**
     * Highest seconds value before rolling into the next minute; onCreateView sets it to 60 minus
     * the time step, so a 5-second step gives 55.
     */
    private var maxSeconds = 55
    private var mIpAddress: String = ""
    private var fromMenuActivity: Boolean = false

    companion object {
        /**
         * Whether the fragment was opened from the menu activity decides the back arrow and the
         * home button's behaviour, and is passed on with each save.
         */
        fun newInstance(fromMenuActivity: Boolean = false): ShowerSettingsFragment {

            val fragment = ShowerSettingsFragment()
            fragment.fromMenuActivity = fromMenuActivity
            return fragment
        }
    }

    /**
     * Returning true means no plain click also fires when the long press ends; the repeating timer
     * supplies the clicks instead.
     */
    private var longClickListener = View.OnLongClickListener {
        //It returns a boolean, if true it means we consumed the event
        startRapid(it)
        true
    }

    // Press and release are not consumed so the click and long click still fire; release stops the repeat
    private var touchListener: View.OnTouchListener = object : View.OnTouchListener {

        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> return false
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    stopRapid()
                    return false
                }
            }
            // Other actions, such as moves, are reported as consumed.
            return true
        }

    }

    private fun setMaxTemp(max: Int) {
        maxTemp = max
        requireView().findViewById<FontTextView>(R.id.max_temp).text = requireContext().getString(R.string.shower_settings_temp, max)
    }

    private fun setMaxFlow(max: Int) {
        maxFlow = max
        requireView().findViewById<FontTextView>(R.id.max_flow).text = requireContext().getString(R.string.decimal_number, max)
    }

    /**
     * Takes a candidate seconds value after a step and carries across minute borders. With
     * maxSeconds 55 and a 5-second step, 55 + 5 = 60 becomes the next minute at 0 seconds, and 0 -
     * 5 becomes the previous minute at 55; at 0:00 a negative value changes nothing, so the time
     * stays at zero.
     */
    private fun setMaxPauseSeg(seg: Int) {
        if (seg > maxSeconds) {
            maxPauseSeg = 0
            maxPauseMin++
        } else if (seg < 0) {
            if (maxPauseMin > 0) {
                maxPauseMin--
                maxPauseSeg = maxSeconds
            }
        } else {
            maxPauseSeg = seg
        }
        setPauseText(maxPauseMin, maxPauseSeg)
    }

    /**
     * Same carry rules as setMaxPauseSeg, applied to the auto-off time.
     */
    private fun setAutoShowerSeg(seg: Int) {
        if (seg > maxSeconds) {
            autoShowerSeg = 0
            autoShowerMin++
        } else if (seg < 0) {
            if (autoShowerMin > 0) {
                autoShowerMin--
                autoShowerSeg = maxSeconds
            }
        } else {
            autoShowerSeg = seg
        }
        setAutoShowerText(autoShowerMin, autoShowerSeg)
    }

    private fun setHighFlow(flow: Int) {
        highFlow = flow
        requireView().findViewById<FontTextView>(R.id.max_high).text = requireContext().getString(R.string.decimal_number, flow)
    }

    private fun setEcoFlow(flow: Int) {
        ecoFlow = flow
        requireView().findViewById<FontTextView>(R.id.max_eco).text = requireContext().getString(R.string.decimal_number, flow)
    }

    /**
     * The minimum flow and maxSeconds are read here, before onResume fetches and shows values,
     * because the button handlers depend on them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!fromMenuActivity) {
            setHomeIcon(R.drawable.ic_arrow_back_grey)
        }
        mMinFlow = resources.getInteger(R.integer.minFlow)
        maxSeconds = 60 - resources.getInteger(R.integer.time_step)
        // Runs again in onResume, so a network change while paused is picked up before the next
        // fetch.
        getCurrentIpAddress()
        return container?.inflate(R.layout.fragment_shower_settings)
    }

    override fun onResume() {
        super.onResume()
        getCurrentIpAddress()
        setClicks()
        // The presenter may report values through this callback; setInfo is given -1 as the glass
        // fill volume here.
        mPresenter.onResume { temp, flow, seg, min, tFlow, tEco ->
            setInfo(temp, flow, seg, min, -1, tFlow, tEco)
        }
        initView()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.onDestroy()
    }

    /**
     * Any exception leaves mIpAddress with its previous value.
     */
    private fun getCurrentIpAddress() {
        try {
            mIpAddress = NetUtil.getCurrentConnectIP(requireContext())
        } catch (e: Exception) {
        }
    }

    /**
     * Applies the chosen model's limits, serial label and faucet layout. When the shower is not
     * available, the loader is hidden and the no-connection message is shown.
     */
    override fun setSelectedShower(shower: ShowerModel) {
        setMinsAndMaxs(shower.showerModel)
        setSerialNumber(shower)
        setIconsVisibility(shower.showerModel)
        isFaucet = shower.isFaucet()
        setUiVisibility()
        if (!shower.isAvailable) {
            hideProgress()
            onTimeOutGetError()
        }


    }

    /**
     * Labels show "-" until the new fetch in initView delivers values.
     */
    override fun updateData() {
        clearTexts()
        initView()
    }

    private fun clearTexts() {
        requireView().findViewById<FontTextView>(R.id.max_temp).text = "-"
        requireView().findViewById<FontTextView>(R.id.max_flow).text = "-"
        requireView().findViewById<FontTextView>(R.id.max_pause).text = "-"
        requireView().findViewById<FontTextView>(R.id.max_autoshower).text = "-"
        requireView().findViewById<FontTextView>(R.id.max_eco).text = "-"
        requireView().findViewById<FontTextView>(R.id.max_high).text = "-"
    }

    private fun setSerialNumber(shower: ShowerModel) {
        // The serial shown is the model code followed by the shower id.
        requireView().findViewById<FontTextView>(R.id.serial_text).text = String.format(getString(R.string.shower_settings_serial), shower.showerModel + shower.showerId)
    }

    /**
     * The limits stay unchanged if the fragment is not attached to a context.
     */
    private fun setMinsAndMaxs(showerModel: String?) {
        context?.let {
            mMinFlow = Utils.getMinFlow(showerModel, it)
            mMaxFlow = Utils.getMaxFlow(showerModel, it)
            mMinTemp = Utils.getMinTemp(showerModel, it)
            mMaxTemp = Utils.getMaxTemp(showerModel, it)
        }
    }

    /**
     * Hides the profile menu item for the model code "03"; nothing happens while no menu is held.
     */
    private fun setIconsVisibility(showerModel: String?) {
        mMenu?.let { menu ->
            menu.findItem(R.id.profile)?.isVisible = showerModel != "03"
        }
    }


    /**
     * Baselines become the values just saved, so isDataChangedAndNotSaved returns false until the
     * user edits again.
     */
    override fun onSaveValuesSuccess() {
        maxTempOrigValue = maxTemp
        maxFlowOrigValue = maxFlow
        pauseTimeOrigValue = (maxPauseMin * 60) + maxPauseSeg
        autoShowerOrigValue = (autoShowerMin * 60) + autoShowerSeg
        showToast(getString(R.string.settings_save_success))
    }

    override fun onSaveValuesError() {
        showToast(getString(R.string.settings_save_error))
        isDataSavedToDevice = false
    }

    override fun showProgress() {
        showLoader()
    }

    override fun hideProgress() {
        hideLoader()
    }

    /**
     * The timeout callbacks post to the UI thread so they can be called from another thread; they
     * do nothing once the fragment has no activity.
     */
    override fun onTimeOutGetError() {
        activity?.runOnUiThread { showToast(getString(R.string.device_no_connection)) }
    }

    override fun onTimeOutSaveError() {
        activity?.runOnUiThread { showToast(getString(R.string.device_no_connection_save)) }
    }

    /**
     * Fetches the device values for the current IP; the callback passes them to setInfo in a
     * different order than it receives them.
     */
    private fun initView() {
        mPresenter.getAutoShowerOff(mIpAddress) { autoOff, pauseTime, maxFlow, maxTemp, glassFillVolume, directHighFlow, directEcoFlow ->
            setInfo(maxTemp, maxFlow, pauseTime, autoOff, glassFillVolume, directHighFlow, directEcoFlow)
        }

    }

    /**
     * Fills all fields and labels from device values and resets the baselines. Times come in as
     * total seconds and are split into minutes and seconds; a pause of 125 s becomes 2 min and 5
     * s. A remainder above maxSeconds is rounded up by setMaxPauseSeg, so with maxSeconds 55, 117
     * s shows as 2:00.
     */
    private fun setInfo(maxTemp: Int, maxFlow: Int, pauseTime: Int, autoOff: Int, glassFillVol: Int, directHighFlow: Int, directEcoFlow: Int) {
        setMaxTemp(maxTemp)
        setMaxFlow(maxFlow)
        setEcoFlow(directEcoFlow)
        setHighFlow(directHighFlow)

        requireView().findViewById<FontTextView>(R.id.max_flow).text =
            getString(R.string.decimal_number, maxFlow)

        setUiVisibility()
        // For faucets, a direct flow of -1 is shown as an empty label.
        if (isFaucet) {
            requireView().findViewById<FontTextView>(R.id.max_high).text =
                if (directHighFlow != -1) getString(R.string.decimal_number, directHighFlow) else ""
            requireView().findViewById<FontTextView>(R.id.max_eco).text =
                if (directEcoFlow != -1) getString(R.string.decimal_number, directEcoFlow) else ""
        }

        maxPauseMin = pauseTime / 60
        setMaxPauseSeg(pauseTime - maxPauseMin * 60)

        autoShowerMin = autoOff / 60
        setAutoShowerSeg(autoOff - autoShowerMin * 60)
        maxTempOrigValue = maxTemp
        maxFlowOrigValue = maxFlow
        pauseTimeOrigValue = pauseTime
        autoShowerOrigValue = autoOff


    }

    private fun setUiVisibility() {
        if (isFaucet) {
            requireView().findViewById<ConstraintLayout>(R.id.eco_layout).visible()
            requireView().findViewById<ConstraintLayout>(R.id.high_layout).visible()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.eco_layout).gone()
            requireView().findViewById<ConstraintLayout>(R.id.high_layout).gone()
        }

    }

    /**
     * Runs on each resume and wires every plus/minus button for both single clicks and
     * hold-to-repeat; the view must already exist.
     */
    private fun setClicks() {
        requireView().findViewById<ImageView>(R.id.more_temp).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.more_temp).setOnClickListener { onMoreTempClicked() }
        requireView().findViewById<ImageView>(R.id.less_temp).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.less_temp).setOnClickListener { onLessTempClicked() }
        requireView().findViewById<ImageView>(R.id.more_flow).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.more_flow).setOnClickListener { onMoreFlowClicked() }
        requireView().findViewById<ImageView>(R.id.less_flow).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.less_flow).setOnClickListener { onLessFlowClicked() }
        requireView().findViewById<ImageView>(R.id.more_pause).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.more_pause).setOnClickListener { onMorePauseClicked() }
        requireView().findViewById<ImageView>(R.id.less_pause).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.less_pause).setOnClickListener { onLessPauseClicked() }
        requireView().findViewById<ImageView>(R.id.more_autoshower).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.more_autoshower).setOnClickListener { onMoreAutoShowerClicked() }
        requireView().findViewById<ImageView>(R.id.less_autoshower).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.less_autoshower).setOnClickListener { onLessAutoShowerClicked() }
        requireView().findViewById<ImageView>(R.id.more_high).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.more_high).setOnClickListener { onMoreHighClicked() }
        requireView().findViewById<ImageView>(R.id.less_high).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.less_high).setOnClickListener { onLessHighClicked() }
        requireView().findViewById<ImageView>(R.id.more_eco).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.more_eco).setOnClickListener { onMoreEcoClicked() }
        requireView().findViewById<ImageView>(R.id.less_eco).setLongClickAndTouchListener()
        requireView().findViewById<ImageView>(R.id.less_eco).setOnClickListener { onLessEcoClicked() }
        requireView().findViewById<FontTextView>(R.id.save_button).setOnClickListener { saveData() }

    }

    private fun View.setLongClickAndTouchListener() {
        this.setOnTouchListener(touchListener)
        this.setOnLongClickListener(longClickListener)
    }

    // Repeats the button's click while it is held down
    private fun startRapid(view: View) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread { view.performClick() }
            }
        }, 0, resources.getInteger(R.integer.button_timer).toLong())


    }

    /**
     * Called on release or cancel; the next hold creates a new Timer.
     */
    private fun stopRapid() {
        timer?.cancel()
    }

    /**
     * Steps up by one but never above mMaxTemp; a value already above the limit snaps down to it.
     */
    private fun onMoreTempClicked() {
        if (maxTemp + 1 <= mMaxTemp) setMaxTemp(maxTemp + 1) else setMaxTemp(mMaxTemp)
        requireView().findViewById<FontTextView>(R.id.max_temp).text = getString(R.string.shower_settings_temp, maxTemp)
    }

    /**
     * Steps down by one only while the result stays at or above mMinTemp.
     */
    private fun onLessTempClicked() {
        if (maxTemp - 1 >= mMinTemp) setMaxTemp(maxTemp - 1)
        requireView().findViewById<FontTextView>(R.id.max_temp).text = getString(R.string.shower_settings_temp, maxTemp)
    }

    /**
     * Flow steps by one, bounded by mMaxFlow and mMinFlow like the temperature handlers.
     */
    private fun onMoreFlowClicked() {
        if (maxFlow + 1 <= mMaxFlow) {
            setMaxFlow(maxFlow + 1)
        } else setMaxFlow(mMaxFlow)
        requireView().findViewById<FontTextView>(R.id.max_flow).text = getString(R.string.decimal_number, maxFlow)
    }

    private fun onLessFlowClicked() {
        if (maxFlow - 1 >= mMinFlow) setMaxFlow(maxFlow - 1)
        requireView().findViewById<FontTextView>(R.id.max_flow).text = getString(R.string.decimal_number, maxFlow)
    }

    /**
     * At or beyond pause_max_minutes, the value is set to exactly that many minutes at 0 seconds;
     * below that, one time step is added and carried by setMaxPauseSeg.
     */
    private fun onMorePauseClicked() {
        if (maxPauseMin >= resources.getInteger(R.integer.pause_max_minutes) && maxPauseSeg >= 0) {
            maxPauseMin = resources.getInteger(R.integer.pause_max_minutes)
            setMaxPauseSeg(0)
        } else {
            setMaxPauseSeg(maxPauseSeg + resources.getInteger(R.integer.time_step))
        }

    }

    /**
     * The floor is a minute count of 0 with seconds equal to minPauseFaucet or minPauseShower,
     * depending on isFaucet. It is checked by equality, so any other value steps down by one time
     * step.
     */
    private fun onLessPauseClicked() {
        if (isFaucet && maxPauseMin == 0 && maxPauseSeg == resources.getInteger(R.integer.minPauseFaucet)) {
            return
        }
        if (!isFaucet && maxPauseMin == 0 && maxPauseSeg == resources.getInteger(R.integer.minPauseShower)) {
            return
        }
        setMaxPauseSeg(maxPauseSeg - resources.getInteger(R.integer.time_step))
    }

    /**
     * The cap is autoshower_max_minutes at 0 seconds, applied like the pause cap.
     */
    private fun onMoreAutoShowerClicked() {
        if (autoShowerMin >= resources.getInteger(R.integer.autoshower_max_minutes) && autoShowerSeg >= 0) {
            autoShowerMin = resources.getInteger(R.integer.autoshower_max_minutes)
            setAutoShowerSeg(0)
        } else {
            setAutoShowerSeg(autoShowerSeg + resources.getInteger(R.integer.time_step))
        }
    }

    /**
     * Stops at autoshower_min_minutes with 0 seconds. A value with 0 minutes is raised to 1:00
     * instead of lowered; otherwise one time step is removed, carrying through setAutoShowerSeg.
     */
    private fun onLessAutoShowerClicked() {
        if (autoShowerMin == resources.getInteger(R.integer.autoshower_min_minutes) && autoShowerSeg == 0) return
        if (autoShowerMin == 0) {
            autoShowerMin = 1
            setAutoShowerSeg(0)
        } else
            setAutoShowerSeg(autoShowerSeg - resources.getInteger(R.integer.time_step))
    }

    /**
     * Eco and high flow step by one within mMinFlow and mMaxFlow; plus clamps to mMaxFlow and
     * minus does nothing below the minimum.
     */
    private fun onMoreEcoClicked() {
        if (ecoFlow + 1 <= mMaxFlow) {
            ecoFlow++
            setEcoFlow(ecoFlow)
        } else {
            setEcoFlow(mMaxFlow)
        }
    }

    private fun onLessEcoClicked() {
        if (ecoFlow - 1 >= mMinFlow) {
            ecoFlow--
            setEcoFlow(ecoFlow)
        }
    }

    private fun onMoreHighClicked() {
        if (highFlow + 1 <= mMaxFlow) {
            highFlow++
            setHighFlow(highFlow)
        } else {
            setHighFlow(mMaxFlow)
        }
    }

    private fun onLessHighClicked() {
        if (highFlow - 1 >= mMinFlow) {
            highFlow--
            setHighFlow(highFlow)
        }
    }

    /**
     * Formats through Utils.getFormattedTime and only when a context is attached.
     */
    private fun setPauseText(min: Int, seg: Int) {
        context?.let { requireView().findViewById<FontTextView>(R.id.max_pause).text = Utils.getFormattedTime(min, seg) }
    }

    private fun setAutoShowerText(min: Int, seg: Int) {
        context?.let { requireView().findViewById<FontTextView>(R.id.max_autoshower).text = Utils.getFormattedTime(min, seg) }
    }

    /**
     * Times are sent as total seconds; 2 min 5 s becomes 125. Temperature and flow are sent
     * multiplied by ten, for example 38 becomes 380, while high and eco flow go as they are.
     */
    private fun saveData() {

        val pauseInSeconds = (maxPauseMin * 60) + maxPauseSeg
        val autoshowerInSeconds = (autoShowerMin * 60) + autoShowerSeg
        // Cleared before the request, so a failed save still counts as unsaved. On success,
        // onSaveValuesSuccess moves the baselines to the saved values instead.
        isDataSavedToDevice = false
        mPresenter.saveValues(mIpAddress, fromMenuActivity, maxTemp * 10, maxFlow * 10, pauseInSeconds, autoshowerInSeconds, highFlow, ecoFlow)
    }

    /**
     * Reports unsaved edits only after baselines exist. It compares temperature and flow directly
     * and the times as total seconds, so 1:65 and 2:05 would count as equal.
     */
    fun isDataChangedAndNotSaved(): Boolean {
        if (isDataSavedToDevice) return false
        if (maxTempOrigValue == null || maxFlowOrigValue == null || pauseTimeOrigValue == null || autoShowerOrigValue == null)
            return false
        return maxTempOrigValue != maxTemp || maxFlowOrigValue != maxFlow || pauseTimeOrigValue != (maxPauseMin * 60) + maxPauseSeg || autoShowerOrigValue != (autoShowerMin * 60) + autoShowerSeg
    }


    /**
     * Home goes back only when not opened from the menu activity; the event is always passed on to
     * the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (!fromMenuActivity) {
                baseActivity.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the component with a module holding this fragment as the view and injects mPresenter;
     * this must run before any use of mPresenter, since it is lateinit.
     */
    override fun initializeInjector() {
        DaggerShowerSettingsComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .showerSettingsModule(ShowerSettingsModule(this))
            .build()
            .inject(this)
    }
}
