/*
 * Provides a base screen for editing a shower's temperature, flow and water outlets, and leaves
 * device queries and saving to subclasses. onCreateView inflates the layout and reads the
 * connected IP. onResume raises the selected values to at least 5, reads the IP again and runs the
 * three abstract loaders. It then puts the values into the two seek bars and registers this
 * fragment as listener for them and for the three outlet check boxes. The check-box listener keeps
 * outletCont as a running count capped by shower type. The save button packs the visible checked
 * outlets into one number and multiplies seek-bar progress by ten before calling saveParameters.
 */
package com.drabelia.view.base.fragment.baseeditparameters

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.NetUtil
import com.drabelia.utils.Utils
import com.drabelia.utils.inflate
import com.drabelia.utils.isVisible
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.base.fragment.BaseFragment
import com.drabelia.view.custom.RocaDotSeekBar
import com.drabelia.view.custom.RocaLineSeekBar

import java.util.ArrayList

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

abstract class BaseEditParametersFragment : BaseFragment(),
    TextCheckBox.OnCheckedChangeListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Picks which outlet limit and which message onCheckedChanged uses: the eco ones when true,
     * otherwise the other pair.
     */
    protected var isEcoShower: Boolean = false
    protected var maxTemp = 1
    protected var minTemp = -1
    protected var maxFlow = 1
    protected var minFlow = -1
    /**
     * Pushed into the temperature seek bar in onResume after being raised to at least 5; saving
     * reads the seek bar, not this field.
     */
    protected var selectedTemp = 1
    protected var selectedFlow = 1
    /**
     * Shown in the profileName view on each resume.
     */
    protected var selectedProfile = ""
    /**
     * Keeps its previous value when the IP lookup throws, because getCurrentIpAddress only logs
     * the error.
     */
    protected var mIpAddress: String = ""
    /**
     * Running count of checked outlets, changed one step at a time by onCheckedChanged and
     * recomputed by countActiveOutlets; the cap check is only right while it matches the boxes.
     */
    protected var outletCont = 0
    /**
     * When true, the save button goes on even if getOutletsSelected returns 0.
     */
    protected var canSaveWithoutOutlet = false

    /**
     * onResume calls these in the order getMaxValues, getOutletsAvailable, getOutletsActive,
     * before the seek bars receive selectedTemp and selectedFlow.
     */
    abstract fun getMaxValues()
    abstract fun getOutletsActive()
    abstract fun getOutletsAvailable()
    /**
     * The save button passes temperature and flow already multiplied by ten and the outlet number
     * from getOutletsSelected; its callbacks hide the loader and then either go back or show an
     * error toast.
     */
    abstract fun saveParameters(
        context: Context,
        selectedTemp: Int,
        selectedFlow: Int,
        outletsSelected: Int,
        func: (ArrayList<Int>) -> Unit = {},
        errorFunc: (String) -> Unit
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu is not called and the save button never appears.
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)

        getCurrentIpAddress()
        // With a null container no view is returned, and the requireView calls in onResume would
        // throw.
        return container?.inflate(R.layout.fragment_edit_parameters_temp)
    }

    override fun onResume() {
        super.onResume()

        // Clamps both values to a floor of 5, so a stored 0 or 3 is shown as 5.
        if (selectedTemp < 5) selectedTemp = 5
        if (selectedFlow < 5) selectedFlow = 5

        getCurrentIpAddress()
        getMaxValues()
        getOutletsAvailable()
        getOutletsActive()
        setButtons()
        // Runs after the loaders, so values they set synchronously are the ones the bars show.
        requireView().findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).setProgress(selectedTemp)
        requireView().findViewById<RocaDotSeekBar>(R.id.seekBarFlow).setProgress(selectedFlow)
        setOutlets()

        requireView().findViewById<FontTextView>(R.id.profileName).text = selectedProfile
    }

    private fun getCurrentIpAddress() {
        try {
            // Any exception here is only logged and does not stop onCreateView or onResume.
            mIpAddress = NetUtil.getCurrentConnectIP(context)
        } catch (e: Exception) {
            Log.d("roca-smart-shower", "BEPF -> getCurrentIpAddress error: ${e.message ?: ""}")
        }
    }

    private fun setButtons() {
        (requireView().findViewById<View>(R.id.seekBarTemperature) as RocaLineSeekBar?)
            ?.onSeekBarChangeListener = this
        (requireView().findViewById<View>(R.id.seekBarFlow) as RocaDotSeekBar?)
            ?.onSeekBarChangeListener = this
    }

    private fun setOutlets() {
        // Counting in onCheckedChanged starts from whatever outletCont already holds.
        requireView().findViewById<TextCheckBox>(R.id.waterExist01).setOnCheckedChangeListener(this)
        requireView().findViewById<TextCheckBox>(R.id.waterExist02).setOnCheckedChangeListener(this)
        requireView().findViewById<TextCheckBox>(R.id.waterExist03).setOnCheckedChangeListener(this)
    }

    /**
     * Recounts every checked box, whether visible or not, so the one-step counting in
     * onCheckedChanged starts from a correct value.
     */
    protected fun countActiveOutlets() {
        outletCont = 0
        if (requireView().findViewById<TextCheckBox>(R.id.waterExist01).checked) {
            outletCont++
        }
        if (requireView().findViewById<TextCheckBox>(R.id.waterExist02).checked) {
            outletCont++
        }
        if (requireView().findViewById<TextCheckBox>(R.id.waterExist03).checked) {
            outletCont++
        }
    }

    override fun onCheckedChanged(view: View, checked: Boolean) {
        if (checked) {
            // Example: with an eco limit of 2 and outletCont already 2, checking a third box
            // unchecks it and shows the eco message.
            if (!isEcoShower && outletCont < resources.getInteger(R.integer.maxOutlets_summum)) {
                outletCont++
            } else if (isEcoShower && outletCont < resources.getInteger(R.integer.maxOutlets_eco)) {
                outletCont++
            } else {
                (view as TextCheckBox).checked = false
                // The toast is skipped while the fragment is not visible, but the box is still
                // unchecked.
                if (isVisible) {
                    showToast(
                        if (isEcoShower) getString(R.string.outlets_msg_max_number_eco)
                        else getString(R.string.outlets_msg_max_number)
                    )
                }
            }
        } else {
            // Has no floor, so outletCont must already include this box.
            outletCont--
        }
    }

    /**
     * Builds a digit string in which outlet 1 is the last digit and outlet 3 the first, with 0 for
     * hidden or unchecked boxes. For example, boxes 1 and 3 checked give "101". Any throw returns
     * 0, which the save button treats as no outlet chosen.
     */
    protected fun getOutletsSelected(): Int {
        return try {
            val waterExist01 = if (requireView().findViewById<TextCheckBox>(R.id.waterExist01).let { it.isVisible() && it.checked }) "1" else "0"
            val waterExist02 = if (requireView().findViewById<TextCheckBox>(R.id.waterExist02).let { it.isVisible() && it.checked }) "1" else "0"
            val waterExist03 = if (requireView().findViewById<TextCheckBox>(R.id.waterExist03).let { it.isVisible() && it.checked }) "1" else "0"

            val binary = waterExist03 + waterExist02 + waterExist01
            // The digit string is parsed as a decimal Int, so "011" becomes 11 before
            // Utils.convertBinaryToDecimal receives it.
            Utils.convertBinaryToDecimal(binary.toInt())
        } catch (e: Throwable) {
            0
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing removes items added elsewhere, so only the save item is left.
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)

        // context!! throws if the fragment is not attached when the menu is built.
        val typeFace = Typeface.createFromAsset(context!!.assets, "fonts/roca_light.ttf")
        val item = menu.findItem(R.id.save)
        // The cast needs menu_save's save item to have a Button as its action view, and clicks are
        // handled on that button.
        val addToMyProfileButton: Button = item.actionView as Button
        addToMyProfileButton.typeface = typeFace
        addToMyProfileButton.text = getString(R.string.save)

        // use selectableItemBackground
        val outValue = TypedValue()
        addToMyProfileButton.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        addToMyProfileButton.backgroundResource = outValue.resourceId
        addToMyProfileButton.isAllCaps = false
        addToMyProfileButton.textColor =
            ContextCompat.getColor(
                addToMyProfileButton.context,
                R.color.blue
            )

        addToMyProfileButton.setOnClickListener {
            // A result of 0 means no visible checked outlet, or that getOutletsSelected failed.
            if (getOutletsSelected() == 0 && !canSaveWithoutOutlet) {
                showToast(getString(R.string.select_a_outlet))
            } else {
                // The loader is hidden only inside the two callbacks, so it stays shown until
                // saveParameters calls one of them.
                showLoader()
                // Example: a temperature progress of 38 is sent as 380.
                saveParameters(
                    addToMyProfileButton.context,
                    getSelectedTempForFlavour() * 10,
                    getSelectedFlowForFlavour()  * 10,
                    getOutletsSelected(),
                    {
                        hideLoader()
                        baseActivity.onBackPressed()
                    },
                    {
                        hideLoader()
                        showToast(getString(R.string.edit_parameters_error))
                    }
                )
            }
        }
    }

    private fun getSelectedTempForFlavour(): Int {
        return requireView().findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).getProgress()
    }

    private fun getSelectedFlowForFlavour(): Int {
        return requireView().findViewById<RocaDotSeekBar>(R.id.seekBarFlow).getProgress()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The back arrow set in onCreateView closes the screen the same way as the system back
            // action.
            android.R.id.home -> {
                baseActivity.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
