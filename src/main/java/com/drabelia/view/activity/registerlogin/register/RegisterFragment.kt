/*
 * Runs a two-step sign-up screen: step one is shown in the container frame, and step two replaces
 * it when step one reports back. The presenter is then driven through two server calls. Step-one
 * values and the first reply are kept in fields, because both the second call and the final report
 * to the listener need them. Either outcome of the second call ends in onRegisterComplete on the
 * listener.
 */
package com.drabelia.view.activity.registerlogin.register

import android.location.Address
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabelia.R
import com.drabelia.injector.components.DaggerRegisterFragmentComponent
import com.drabelia.injector.modules.RegisterFragmentModule
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.PopupErrorDialog
import com.drabelia.view.base.fragment.BaseFragment
import javax.inject.Inject

class RegisterFragment : BaseFragment(), RegisterStepOne.OnFragmentInteractionListener, RegisterStepTwo.OnFragmentInteractionListener, RegisterFragmentContract.View {
    /**
     * Set by newInstance, or in onAttach from the host when the system recreates the fragment.
     */
    private lateinit var mListener: OnFragmentInteractionListener
    /**
     * Filled by the Dagger component in initializeInjector, which runs from onViewCreated, so it
     * is unset until the view exists.
     */
    @Inject
    lateinit var mPresenter: RegisterFragmentContract.UserActionsListener
    /**
     * Step-one values are kept until the register token arrives, then sent with it to
     * completeRegister.
     */
    private var mName: String = ""
    private var mCountry: String? = ""
    private var mCity: String? = ""
    private var mPostalCode: String? = ""
    private var mEmail: String = ""
    private var mPassword: String = ""
    /**
     * Copied from the register reply and handed unchanged to onRegisterComplete, so status and
     * message come from the register call, not the settings call.
     */
    private var mToken: String = ""
    private var mExpirationDate: String = ""
    private var mStatus: String = ""
    private var mMessage: String = ""
    /**
     * The coordinates stay nullable all the way to completeRegister, unlike the strings.
     */
    private var mLatitude: Double? = -100.0
    private var mLongitude: Double? = -100.0

    /**
     * Both step fragments are built once, together with this fragment, and use it as their
     * listener.
     */
    private val registerStepOneFragment: RegisterStepOne = RegisterStepOne.newInstance(this)

    private val registerStepTwoFragment: RegisterStepTwo = RegisterStepTwo.newInstance(this)

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener): RegisterFragment {
            val fragment = RegisterFragment()
            fragment.mListener = listener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is used only when newInstance did not already set a listener.
        if (!::mListener.isInitialized) (context as? OnFragmentInteractionListener)?.let { mListener = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_register)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injecting before the first step is shown means mPresenter is set before any step can
        // call back.
        initializeInjector()
        loadFragment()
    }

    override fun initializeInjector() {
        super.initializeInjector()
        DaggerRegisterFragmentComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .registerFragmentModule(RegisterFragmentModule(this))
                .build().inject(this)

    }

    override fun stepOneCompleted(name: String, country: String?, city: String?, postalCode: String?, latitude: Double?, longitude: Double?) {
        mName = name
        mCountry  = country
        mCity = city
        mPostalCode = postalCode
        mLatitude = latitude
        mLongitude = longitude
        loadFragmentInFragment(registerStepTwoFragment, view!!.findViewById<FrameLayout>(R.id.container).id, "registerStep2")
    }

    /**
     * Starts the register call, whose reply arrives in onRegisterSuccess, onRegisterError or
     * showConnectionError.
     */
    override fun onStepTwoCompleted(email: String, password: String) {
        mEmail = email
        mPassword = password
        mPresenter.doRegister(mEmail, mPassword)
    }

    override fun onRegisterSuccess(token: String, expirationDate: String, status: String, message: String, email: String, password: String) {
        mToken = token
        mExpirationDate = expirationDate
        mStatus = status
        mMessage = message
        mEmail = email
        mPassword = password
        // A null step-one string is sent as an empty one, so a null city becomes "".
        mPresenter.completeRegister(mCountry?:"", mCity?:"", mPostalCode?:"", token, mLatitude, mLongitude, mName)
        // The listener is told once completeRegister's result arrives.
    }

    override fun onRegisterError(error: String) {
        mListener.onRegisterError(error)
    }

    /**
     * The settings reply's status and message are dropped in favour of the stored register values.
     */
    override fun onRegisterSettingsSuccess(status: String, message: String) {
        mListener.onRegisterComplete(mToken, mExpirationDate, mStatus, mMessage, mEmail, mPassword)
    }

    override fun onRegisterSettingsError(error: String) {
        mListener.onRegisterError(error)
        // The account exists and its token is valid, so the host still goes on.
        mListener.onRegisterComplete(mToken, mExpirationDate, mStatus, mMessage, mEmail, mPassword)
    }

    override fun onDestroyView() {
        // Covers a view torn down before injection ran.
        if (::mPresenter.isInitialized) {
            mPresenter.onDestroy()
        }
        super.onDestroyView()
    }

    override fun showProgress() {
        showLoader()
    }

    override fun hideProgress() {
        hideLoader()
    }

    override fun showConnectionError() {
        val popup = PopupErrorDialog.getInstance(getString(R.string.connection_error_title), getString(R.string.connection_error_msg))
        popup.show(activity!!.supportFragmentManager, "networkErrorPopup")
    }

    private fun loadFragment() {
        loadFragmentInFragment(registerStepOneFragment, view!!.findViewById<FrameLayout>(R.id.container).id, "registerStep1")
    }

    fun setAddress(currentAddress: Address?, description: String) {
        registerStepOneFragment.setAddress(currentAddress, description)
    }

    fun onBackPressed() {
        // The activity's back stack is popped only while step two is visible; on step one this
        // does nothing.
        if(registerStepTwoFragment.isVisible){
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * onRegisterComplete carries the register reply plus the email and password the user typed.
     */
    interface OnFragmentInteractionListener {
        fun onRegisterComplete(token: String, expirationDate: String, status: String, message: String, email: String, password: String)
        fun onRegisterError(error: String)
    }
}
