/*
 * Fragment for the first registration step, which collects a name and an address and reports them
 * to a listener. A watcher on the name field enables the button once the name is non-empty. The
 * address comes in through setAddress, called from outside, and is stored so it can be shown once
 * the view exists. On a button click, checkData passes the name and the stored address parts on to
 * the listener.
 */
package com.drabelia.view.activity.registerlogin.register

import android.location.Address
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.pixplicity.fontview.FontAppCompatEditText
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.injector.components.DaggerRegisterStepOneFragmentComponent
import com.drabelia.injector.modules.RegisterStepOneFragmentModule
import com.drabelia.view.activity.registerlogin.map.RegisterMapActivity
import com.drabelia.view.base.fragment.BaseFragment
import javax.inject.Inject

class RegisterStepOne : BaseFragment(), RegisterStepOneContract.View {
    /**
     * Only isNameSet controls the button state and whether checkData proceeds.
     */
    private var isNameSet = false
    private var isLocationSet = false

    private var listener: OnFragmentInteractionListener? = null
    /**
     * The address and its description are kept across view creation and are handed back to the map
     * screen when it is reopened.
     */
    private var mCurrentAddress: Address? = null
    private var mCurrentDescription: String = ""

    @Inject
    lateinit var presenter: RegisterStepOneContract.UserActionListener

    companion object {
        /**
         * The listener is set only here, so an instance created any other way has a null listener
         * and checkData's callback does nothing.
         */
        fun newInstance(listener: OnFragmentInteractionListener): RegisterStepOne {
            val fragment = RegisterStepOne()
            fragment.listener = listener
            return fragment
        }
    }

    override fun initializeInjector() {
        super.initializeInjector()
        DaggerRegisterStepOneFragmentComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .registerStepOneFragmentModule(RegisterStepOneFragmentModule(this))
            .build()
            .inject(this)
    }

    override fun showProgress() {}
    override fun hideProgress() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_step_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection runs here, after the view exists, so presenter is not usable before
        // onViewCreated.
        initializeInjector()

        requireView().findViewById<FontAppCompatEditText>(R.id.name)
            .addTextChangedListener(nameListener)
        requireView().findViewById<FontAppCompatEditText>(R.id.address)
            .addTextChangedListener(addressListener)

        requireView().findViewById<View>(R.id.location_overlay)
            .setOnClickListener { goToMapActivity() }

        // Restore an address that was set before the view existed
        mCurrentAddress?.let { setAddress(it, mCurrentDescription) }
    }

    override fun onResume() {
        super.onResume()

        // The click listener is set again on each resume, replacing the previous one.
        requireView().findViewById<FontTextView>(R.id.login_button).setOnClickListener { checkData() }
    }

    private fun checkData() {
        // Only the name is required; with no address chosen, every location argument passed to
        // stepOneCompleted is null.
        if (isNameSet.not()) {
            showToast(getString(R.string.register_msg_incomplete))
        } else {
            listener?.stepOneCompleted(
                requireView().findViewById<FontAppCompatEditText>(R.id.name).text.toString(),
                mCurrentAddress?.countryCode,
                mCurrentAddress?.locality,
                mCurrentAddress?.postalCode,
                mCurrentAddress?.latitude,
                mCurrentAddress?.longitude
            )
        }
    }

    private fun setButtonStatus() {
        // When the fragment is detached, context is null and the button is left unchanged. For
        // example, typing "A" gives the blue, enabled button, and clearing the field gives the
        // grey, disabled one.
        context?.let {
            if (isNameSet) {
                requireView().findViewById<FontTextView>(R.id.login_button)
                    .background = ContextCompat.getDrawable(it, R.drawable.zz_ripple_login_button_blue)
                requireView().findViewById<FontTextView>(R.id.login_button).isEnabled = true
            } else if (isNameSet.not()) {
                requireView().findViewById<FontTextView>(R.id.login_button)
                    .background = ContextCompat.getDrawable(it, R.drawable.zz_ripple_login_button_grey)
                requireView().findViewById<FontTextView>(R.id.login_button).isEnabled = false
            }
        }
    }

    fun setAddress(currentAddress: Address?, description: String) {
        mCurrentAddress = currentAddress
        mCurrentDescription = description

        // When the fragment is not visible, the values are only stored, and onViewCreated applies
        // them later. Setting the text fires addressListener.
        if (isVisible) {
            requireView().findViewById<FontAppCompatEditText>(R.id.address).text?.clear()
            requireView().findViewById<FontAppCompatEditText>(R.id.address).setText(description)
        }
    }

    private val nameListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Whitespace-only text counts as set, because only null or empty text fails this
            // check.
            isNameSet = s.isNullOrEmpty().not()
            setButtonStatus()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val addressListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            isLocationSet = s.isNullOrEmpty().not()
            setButtonStatus()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    interface OnFragmentInteractionListener {
        fun stepOneCompleted(name: String, country: String?, city: String?, postalCode: String?, latitude: Double?, longitude: Double?)
    }

    private fun goToMapActivity() {
        // The !! throws if the fragment is not attached to an activity.
        RegisterMapActivity.start(activity!!, mCurrentAddress, mCurrentDescription)
    }
}
