/*
 * Edits the child-safe temperature and flow by filling the hooks of BaseEditParametersFragment
 * with calls to the injected presenter, each aimed at mIpAddress. newInstance seeds the selected
 * values, the minimum bounds and the callback. initializeInjector builds the presenter with this
 * fragment as its view. getMaxValues then sets up both seek bars, and the outlet calls show and
 * tick the outlet boxes. A successful save reports the values back through the listener, while
 * either timeout shows a toast and navigates back.
 */
package com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.SeekBar

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.injector.components.DaggerEditChildParametersComponent
import com.drabelia.injector.modules.EditChildParametersModule
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParametersFragment
import com.drabelia.view.custom.RocaDotSeekBar
import com.drabelia.view.custom.RocaLineSeekBar

import javax.inject.Inject

class EditParametersChildFragment: BaseEditParametersFragment(), EditParametersChildFragmentContract.View {

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener, temp: Int, flow: Int, minTemp: Int, minFlow: Int, isEcoShower: Boolean): EditParametersChildFragment {
            val fragment = EditParametersChildFragment()
            fragment.selectedTemp = temp
            fragment.selectedFlow = flow
            fragment.minTemp = minTemp
            fragment.minFlow = minFlow
            fragment.listener = listener
            fragment.isEcoShower = isEcoShower
            return fragment
        }
    }

    /**
     * The listener is nullable, but the save-success path dereferences it with !!. A fragment
     * built without newInstance would therefore throw once a save succeeds.
     */
    private var listener: OnFragmentInteractionListener? = null

    @Inject
    lateinit var mPresenter: EditParametersChildFragmentContract.UserActionsListener

    override fun onResume() {
        super.onResume()
        // Both titles are reapplied on every resume.
        requireView().findViewById<FontTextView>(R.id.profileName).text = getString(R.string.child_safe_title)
        requireView().findViewById<FontTextView>(R.id.edit_parameters_title).text = getString(R.string.edit_parameters_warmup)
    }

    override fun onPause() {
        super.onPause()
        // The presenter is notified after the base pause has run.
        mPresenter.onPause()
    }

    override fun showProgress() = showLoader()

    override fun hideProgress() = hideLoader()

    /**
     * The message and back navigation are posted to the UI thread. If no activity is attached,
     * activity!! throws, the empty catch swallows it, and nothing is shown.
     */
    override fun onTimeOutGetError() {
        try {
            activity!!.runOnUiThread {
                showToast(getString(R.string.device_no_connection))
                baseActivity.onBackPressed()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * This is the save-time counterpart of onTimeOutGetError, with its own message and the same
     * silent drop when detached.
     */
    override fun onTimeOutSaveError() {
        try {
            activity!!.runOnUiThread {
                showToast(getString(R.string.device_no_connection_save))
                baseActivity.onBackPressed()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The loader is shown before the request, and both the success callback and the error callback
     * hide it.
     */
    override fun saveParameters(context: Context, selectedTemp: Int, selectedFlow: Int, outletsSelected: Int, func: (ArrayList<Int>) -> Unit, errorFunc: (String) -> Unit) {
        showLoader()
        mPresenter.saveParameters(mIpAddress, false,
                selectedTemp, selectedFlow,
                outletsSelected, {
            // The listener receives the saved values divided by 10 with integer truncation. For
            // example, a temperature of 385 and a flow of 70 arrive as 38 and 7.
            listener!!.onSettingsChanged(selectedTemp / 10, selectedFlow / 10)
            hideLoader()
            func.invoke(it)
        })
        {
            hideLoader()
            errorFunc(it)
        }
    }

    /**
     * The maximums come from the presenter and are stored in the base fields maxTemp and maxFlow.
     * The minimums come from newInstance.
     */
    override fun getMaxValues() {
        showLoader()
        mPresenter.getMaxFlow(requireContext(), mIpAddress) { maxFlowValue, maxTempValue ->
            hideLoader()
            maxTemp = maxTempValue
            maxFlow = maxFlowValue

            // Each bar gets its range first and then the selected value from newInstance as its
            // starting position.
            requireView().findViewById<RocaLineSeekBar>(com.drabelia.R.id.seekBarTemperature).setMin(minTemp)
            requireView().findViewById<RocaLineSeekBar>(com.drabelia.R.id.seekBarTemperature).setMax(maxTemp)
            requireView().findViewById<RocaLineSeekBar>(com.drabelia.R.id.seekBarTemperature).setProgress(selectedTemp)

            requireView().findViewById<RocaDotSeekBar>(com.drabelia.R.id.seekBarFlow).setMin(minFlow)
            requireView().findViewById<RocaDotSeekBar>(com.drabelia.R.id.seekBarFlow).setMax(maxFlow)
            requireView().findViewById<RocaDotSeekBar>(com.drabelia.R.id.seekBarFlow).setProgress(selectedFlow)
        }
    }

    /**
     * Each of the three outlet boxes is made visible or invisible according to its availability
     * flag. The fourth value from the presenter is ignored.
     */
    override fun getOutletsAvailable() {
        mPresenter.getAvailableOutlets(mIpAddress) { outlet1, outlet2, outlet3, _ ->
            if (outlet1)
                requireView().findViewById<TextCheckBox>(R.id.waterExist01).visible()
            else
                requireView().findViewById<TextCheckBox>(R.id.waterExist01).invisible()
            if (outlet2)
                requireView().findViewById<TextCheckBox>(R.id.waterExist02).visible()
            else
                requireView().findViewById<TextCheckBox>(R.id.waterExist02).invisible()
            if (outlet3)
                requireView().findViewById<TextCheckBox>(R.id.waterExist03).visible()
            else
                requireView().findViewById<TextCheckBox>(R.id.waterExist03).invisible()
        }
    }

    /**
     * Each box is enabled and ticked according to the active state, and then countActiveOutlets
     * runs. Any exception, such as a missing view, is only logged.
     */
    override fun getOutletsActive() {
        mPresenter.getActiveOutlets(mIpAddress) { waterFlow1, waterFlow2, waterFlow3, _ ->
            try {
                requireView().findViewById<TextCheckBox>(R.id.waterExist01).isEnabled = true
                requireView().findViewById<TextCheckBox>(R.id.waterExist01).isChecked = waterFlow1
                requireView().findViewById<TextCheckBox>(R.id.waterExist02).isEnabled = true
                requireView().findViewById<TextCheckBox>(R.id.waterExist02).isChecked = waterFlow2
                requireView().findViewById<TextCheckBox>(R.id.waterExist03).isEnabled = true
                requireView().findViewById<TextCheckBox>(R.id.waterExist03).isChecked = waterFlow3
                countActiveOutlets()
            } catch (e: Exception) {
                Log.d("roca-smart-shower", "EPChF -> getOutletsActive error: ${e.message ?: ""}")
            }
        }
    }

    /**
     * mPresenter is set here through Dagger, using the app's useCaseComponent and a module that
     * holds this fragment as the view.
     */
    override fun initializeInjector() {
        DaggerEditChildParametersComponent.builder().useCaseComponent(app.useCaseComponent)
                .editChildParametersModule(EditChildParametersModule(this))
                .build().inject(this)
    }

    /**
     * The seek bar callbacks are intentionally empty, so dragging triggers nothing in this
     * fragment.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    /**
     * ChildSafeFragment implements this through its parametersListener to receive the saved
     * values.
     */
    interface OnFragmentInteractionListener {
        fun onSettingsChanged(newTemp: Int, newFlow: Int)
    }
}
