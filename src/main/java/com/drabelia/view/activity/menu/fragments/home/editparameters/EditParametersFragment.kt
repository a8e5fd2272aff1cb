/*
 * Edits the temperature, flow and outlet choice for a profile, on top of
 * BaseEditParametersFragment, and routes each device request through an injected presenter using
 * mIpAddress. newInstance seeds the selected values and minimums; initializeInjector supplies the
 * presenter that every other call depends on. On resume, maximums are read from the presenter's
 * local values. getMaxValues fetches them again and sets the range and position of both seek bars.
 * The outlet calls show and check the three outlet boxes. The timeout callbacks move to the UI
 * thread, show a message and leave the screen.
 */
package com.drabelia.view.activity.menu.fragments.home.editparameters

import android.content.Context
import android.util.Log
import android.widget.SeekBar

import com.drabelia.R
import com.drabelia.injector.components.DaggerEditParametersFragmentComponent
import com.drabelia.injector.modules.EditParametersFragmentModule
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersFragment
import com.drabelia.view.custom.RocaDotSeekBar
import com.drabelia.view.custom.RocaLineSeekBar

import javax.inject.Inject

class EditParametersFragment : BaseEditParametersFragment(), EditParametersFragmentContract.View {

    /**
     * Filled by initializeInjector; every method here that uses it needs that call to have run
     * first.
     */
    @Inject
    lateinit var mPresenter: EditParametersFragmentContract.UserActionsListener

    override fun onResume() {
        super.onResume()
        // Only the first two values are kept, as temperature then flow maximum; the last two are
        // ignored.
        mPresenter.getLocalMaxValues { temp, flow, _, _ ->
            maxTemp = temp
            maxFlow = flow
        }
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    override fun showProgress() {
        showLoader()
    }

    override fun hideProgress() {
        hideLoader()
    }

    override fun onTimeOutGetError() {
        // runOnUiThread lets a timeout reported off the main thread touch the UI. Any exception,
        // for example from activity!! when the fragment is detached, is swallowed, so neither the
        // toast nor the back step happens.
        try {
            activity!!.runOnUiThread {
                showToast(getString(R.string.device_no_connection))
                baseActivity.onBackPressed()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same flow as onTimeOutGetError, with the save-failure message.
     */
    override fun onTimeOutSaveError() {
        try {
            activity!!.runOnUiThread {
                showToast(getString(R.string.device_no_connection_save))
                baseActivity.onBackPressed()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the component from the app's use-case component and a module holding this view, then
     * injects mPresenter.
     */
    override fun initializeInjector() {
        DaggerEditParametersFragmentComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .editParametersFragmentModule(EditParametersFragmentModule(this))
            .build()
            .inject(this)
    }

    override fun saveParameters(
        context: Context,
        selectedTemp: Int,
        selectedFlow: Int,
        outletsSelected: Int,
        func: (ArrayList<Int>) -> Unit,
        errorFunc: (String) -> Unit
    ) {
        // Passes mIpAddress and a fixed false flag ahead of the values; success reaches func and
        // failure reaches errorFunc through the presenter.
        mPresenter.saveParameters(
            mIpAddress,
            false,
            selectedTemp,
            selectedFlow,
            outletsSelected,
            func,
            errorFunc
        )
    }

    override fun getMaxValues() {
        // The loader is hidden only inside the callback, once the maximums arrive.
        showLoader()

        // This callback gives flow first and temperature second, the reverse of getLocalMaxValues
        // in onResume.
        mPresenter.getMaxFlow(context!!, mIpAddress) { maxFlow, maxTemp ->
            hideLoader()
            this.maxTemp = maxTemp
            this.maxFlow = maxFlow
            // For each bar, min and max are set before progress, so the selected value is applied
            // after the new range is in place.
            view!!.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).setMin(minTemp)
            view!!.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).setMax(this.maxTemp)
            view!!.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).setProgress(selectedTemp)
            view!!.findViewById<RocaDotSeekBar>(R.id.seekBarFlow).setMin(minFlow)
            view!!.findViewById<RocaDotSeekBar>(R.id.seekBarFlow).setMax(this.maxFlow)
            view!!.findViewById<RocaDotSeekBar>(R.id.seekBarFlow).setProgress(selectedFlow)
        }
    }

    override fun getOutletsAvailable() {
        // Only the three outlet flags are read; each one decides whether its check box is visible
        // or invisible.
        mPresenter.getAvailableOutlets(mIpAddress) { outlet01, outlet02, outlet03 , hasTemp ->
            if (outlet01) {
                view!!.findViewById<TextCheckBox>(R.id.waterExist01).visible()
            } else {
                view!!.findViewById<TextCheckBox>(R.id.waterExist01).invisible()
            }
            if (outlet02) {
                view!!.findViewById<TextCheckBox>(R.id.waterExist02).visible()
            } else {
                view!!.findViewById<TextCheckBox>(R.id.waterExist02).invisible()
            }
            if (outlet03) {
                view!!.findViewById<TextCheckBox>(R.id.waterExist03).visible()
            } else {
                view!!.findViewById<TextCheckBox>(R.id.waterExist03).invisible()
            }
        }
    }

    override fun getOutletsActive() {
        // The fourth callback value is not read. Each box is enabled and checked from the reported
        // state, then countActiveOutlets runs on the updated boxes.
        mPresenter.getActiveOutlets(mIpAddress) { active01, active02, active03, token ->
            try {
                view!!.findViewById<TextCheckBox>(R.id.waterExist01).isEnabled = true
                view!!.findViewById<TextCheckBox>(R.id.waterExist01).isChecked = active01
                view!!.findViewById<TextCheckBox>(R.id.waterExist02).isEnabled = true
                view!!.findViewById<TextCheckBox>(R.id.waterExist02).isChecked = active02
                view!!.findViewById<TextCheckBox>(R.id.waterExist03).isEnabled = true
                view!!.findViewById<TextCheckBox>(R.id.waterExist03).isChecked = active03
                countActiveOutlets()
            } catch (e :Exception){
                Log.d("roca-smart-shower", "EPF -> getOutletsActive error: ${e.message?: ""}")
            }
        }
    }

    /**
     * Seek bar events are ignored in this class.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    companion object {
        /**
         * Arguments are copied straight into fields: temp and flow become the selected values, and
         * profileName becomes selectedProfile.
         */
        fun newInstance(temp: Int, flow: Int, minTemp: Int, minFlow: Int, isEcoShower: Boolean, profileName: String): EditParametersFragment {
            val fragment = EditParametersFragment()
            fragment.selectedProfile = profileName
            fragment.selectedTemp = temp
            fragment.selectedFlow = flow
            fragment.minTemp = minTemp
            fragment.minFlow = minFlow
            fragment.isEcoShower = isEcoShower
            return fragment
        }
    }
}
