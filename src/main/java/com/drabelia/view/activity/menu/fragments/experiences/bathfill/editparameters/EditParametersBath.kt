/*
 * Runs the bath-fill settings screen. A local volume count changes through the plus and minus
 * buttons, either one tap at a time or by a repeating timer while the button is held, and the
 * count is shown in volumeRoca. Reads and saves go through the injected presenter, whose callbacks
 * fill the seek bars and outlet toggles or report to the listener. Layout text and click wiring
 * are set in onResume, so listeners are attached again on each resume.
 */
package com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.drabelia.R
import com.drabelia.injector.components.DaggerEditParametersBathComponent
import com.drabelia.injector.modules.EditParametetersBathModule
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersFragment
import kotlinx.android.synthetic.main.fragment_edit_parameters_bath.*

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class EditParametersBath : BaseEditParametersFragment(), EditParametersBathContract.View {

    @Inject lateinit var mPresenter : EditParametersBathContract.UserActionsListener

    /**
     * Volume shown on screen and sent on save. The minus path keeps it at least 1, and this class
     * sets no upper limit.
     */
    private var vol = 0
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Sent inverted to the presenter on save.
     */
    private var isBathFill : Boolean = true
    /**
     * Holds the timer from the latest long press. Each new start replaces it.
     */
    private var timer: Timer? = null

    interface OnFragmentInteractionListener {
        fun onSettingsChanged(newTemp: Int, newVol: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        setHasOptionsMenu (true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // With a null container the safe call yields null and no view is created.
        return container?.inflate(R.layout.fragment_edit_parameters_bath)
    }

    override fun onResume() {
        super.onResume()
        setupUI()
        setClicks()
    }

    private fun setupUI() {
        profileName.text = getString(R.string.bath_fill_title)
        volumeRoca.text = getString(R.string.bath_fill_volume, vol)
    }

    override fun hideProgress() {
        hideLoader()
    }

    override fun onTimeOutGetError() {
        // Posts to the UI thread so the toast and back navigation run there. Nothing happens if
        // the activity is already gone.
        activity?.runOnUiThread {
            val string = getString(R.string.device_no_connection)
            showToast(string)
            baseActivity.onBackPressed()
        }
    }

    override fun onTimeOutSaveError() {
        activity?.runOnUiThread {
            val string = getString(R.string.device_no_connection_save)
            showToast(string)
            baseActivity.onBackPressed()
        }
    }

    override fun showProgress() {

    }

    override fun saveParameters(mContext: Context, selectedTemp: Int, selectedFlow: Int, outletsSelected: Int, func: (ArrayList<Int>) -> Unit, errorFunc: (String) -> Unit) {
        showLoader()
        // The saved volume is this fragment's vol, not the selectedFlow argument, and the flag is
        // the inverse of isBathFill.
        mPresenter.saveParameters(mIpAddress, !isBathFill,  selectedTemp, vol, outletsSelected, {  newOutletsSelected ->
            hideLoader()
            // Integer division scales the temperature for the listener, e.g. 385 becomes 38.
            listener?.onSettingsChanged(selectedTemp/10, vol)
            func(newOutletsSelected)
        }, { message ->
            hideLoader()
            errorFunc(message)
        })
    }

    override fun getMaxValues() {
        showLoader()
        // The callback stores the reported limits first, then applies min, max and current
        // progress to each seek bar in that order.
        mPresenter.getMaxFlow(requireContext(), mIpAddress) { flow, temp ->
            hideLoader()
            maxTemp = temp
            maxFlow = flow
            seekBarTemperature.setMin(minTemp)
            seekBarTemperature.setMax(maxTemp)
            seekBarTemperature.setProgress(selectedTemp)
            seekBarFlow.setMin(minFlow)
            seekBarFlow.setMax(maxFlow)
            seekBarFlow.setProgress(selectedFlow)
        }
    }

    override fun getOutletsAvailable() {
        // Each of the three outlet views is shown or hidden from its own flag.
        mPresenter.getAvailableOutlets(mIpAddress) { hasWater01, hasWater02, hasWater03, hasWater04 ->
            if (hasWater01)
                waterExist01.visible()
            else waterExist01.invisible()
            if (hasWater02)
                waterExist02.visible()
            else waterExist02.invisible()
            if (hasWater03)
                waterExist03.visible()
            else waterExist03.invisible()
        }
    }

    override fun getOutletsActive() {
        // Enables the three outlet toggles and sets their checked state before recounting the
        // active outlets.
        mPresenter.getActiveOutlets(mIpAddress) { active01, active02, active03, active04 ->
            waterExist01.isEnabled = true
            waterExist01.checked = active01
            waterExist02.isEnabled = true
            waterExist02.checked = active02
            waterExist03.isEnabled = true
            waterExist03.checked = active03
            countActiveOutlets()
        }
    }

    fun onLessVolumeClicked() {
        // Steps down but never below 1: 5 becomes 4, 1 stays 1, and 0 is raised to 1.
        vol = if (vol >= 2) {
            vol - 1
        } else {
            1
        }
        volumeRoca.text = getString(R.string.bath_fill_volume, vol)
    }

    fun onMoreVolumeClicked() {
        vol++
        volumeRoca.text = getString(R.string.bath_fill_volume, vol)
    }

    private fun setClicks() {
        moreVolume.setOnClickListener {
            onMoreVolumeClicked()
        }
        // Returning true consumes the long press, so no single click follows it.
        moreVolume.setOnLongClickListener {
            startRapidVolume(true)
            true
        }
        lessVolume.setOnClickListener {
            onLessVolumeClicked()
        }
        lessVolume.setOnLongClickListener {
            startRapidVolume(false)
            true
        }
        // Watches the same buttons so that lifting the finger ends the repeat that the long press
        // started.
        moreVolume.setOnTouchListener(touchListener)
        lessVolume.setOnTouchListener(touchListener)
    }

    // Stops the repeating volume change when the finger is lifted or the gesture is cancelled
    private var touchListener: View.OnTouchListener = object : View.OnTouchListener {
        // DOWN, UP and CANCEL return false so click and long-click detection still run. Other
        // actions, such as moves, are reported as consumed.
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> return false
                MotionEvent.ACTION_UP
                , MotionEvent.ACTION_CANCEL
                -> {
                    stopRapidVolume()
                    return false
                }
            }
            return true

        }

    }

    private fun startRapidVolume(isAdd: Boolean) {
        // The first tick has zero delay, so one step happens at once. After that a step happens
        // every button_timer milliseconds, each run on the UI thread.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    if (isAdd) {
                        onMoreVolumeClicked()
                    } else {
                        onLessVolumeClicked()
                    }
                }
            }
        }, 0L, resources.getInteger(R.integer.button_timer).toLong())
    }

    private fun stopRapidVolume() {
        // Stops further ticks. The field keeps the cancelled timer until the next long press
        // replaces it.
        timer?.cancel()
    }

    override fun initializeInjector() {
        DaggerEditParametersBathComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .editParametetersBathModule(EditParametetersBathModule(this))
            .build()
            .inject(this)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        
    }


    companion object {
        /**
         * The values are assigned straight onto the new instance's fields. vol seeds the starting
         * volume shown.
         */
        fun newInstance(listener: OnFragmentInteractionListener, temp: Int, vol: Int,
                        minTemp: Int, minFlow : Int, isBathFill: Boolean, isEcoShower: Boolean) =
                EditParametersBath().apply {
                    this@apply.selectedTemp = temp
                    this@apply.vol = vol
                    this@apply.minFlow = minFlow
                    this@apply.minTemp = minTemp
                    this@apply.listener = listener
                    this@apply.isBathFill = isBathFill
                    this@apply.isEcoShower = isEcoShower
                }
    }

}
