/*
 * Renders a login form whose button turns blue and becomes enabled only once both the email and
 * password fields hold text; two flags track this and are updated by each field's text watcher. A
 * click checks the input again, shows a loader and asks the injected presenter to log in. The
 * presenter answers through the View methods, which pass the result to the listener and hide the
 * loader. The listener comes from newInstance or else from onAttach, and the presenter exists only
 * after onViewCreated runs the injector, so the clicks are wired later, in onResume.
 */
package com.drabelia.view.activity.registerlogin.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drabelia.R
import com.drabelia.injector.components.DaggerLoginFragmentComponent
import com.drabelia.injector.modules.LoginFragmentModule
import com.drabelia.utils.AsteriskPasswordTransformationMethod
import com.drabelia.utils.Utils
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.PopupErrorDialog
import com.drabelia.view.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_login.*
import javax.inject.Inject

class LoginFragment : BaseFragment(), LoginFragmentContract.View {
    private var isEmailSet = false
    private var isPasswordSet = false

    private lateinit var mListener: OnFragmentInteractionListener

    @Inject
    lateinit var mPresenter: LoginFragmentContract.UserActionsListener

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener): LoginFragment {
            val fragment = LoginFragment()
            // mListener is assigned here. A recreated instance takes it in onAttach from the parent
            // fragment or the host when either implements the interface.
            fragment.mListener = listener

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A listener set by newInstance is kept; otherwise a parent fragment takes precedence over
        // the host activity, and if neither implements the interface the field stays unset.
        if (!::mListener.isInitialized) {
            val parent = parentFragment
            if (parent is OnFragmentInteractionListener) {
                mListener = parent
            } else if (context is OnFragmentInteractionListener) {
                mListener = context
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container?.inflate(R.layout.fragment_login)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection has to come before the click handlers are wired in onResume, because checkData
        // calls mPresenter.
        initializeInjector()

        setEmailListener()
        setPasswordListener()
        setPasswordAsterisk()
    }

    override fun onResume() {
        super.onResume()

        // The handlers are set again on every resume, and each assignment replaces the one before
        // it.
        login_button.setOnClickListener { checkData() }
        forgot_password.setOnClickListener { doForgetPassword() }
    }

    interface OnFragmentInteractionListener {
        fun onLoginSuccess(token: String, expirationDate: String, email: String, password: String)
        fun onLoginError(error: String)
        fun onForgotClicked(email: String)
    }

    /**
     * The button is enabled as soon as both fields are non-empty, so this check is what rejects a
     * malformed email and shows the toast instead.
     */
    private fun checkData() {
        if (isDataValid()) {
            showLoader()
            mPresenter.doLogin(email.text.toString(), password.text.toString())
        } else {
            showToast(getText(R.string.login_msg_incomplete_data).toString())
        }
    }

    private fun doForgetPassword() {
        // The current text is passed as it is, possibly empty, and no validation happens before
        // the listener is called.
        val email = email.text.toString()
        mListener.onForgotClicked(email)
    }

    /**
     * Both checks always run, and the email check comes last, so when both fail the focus goes to
     * email: an empty email and an empty password end with the email field focused.
     */
    private fun isDataValid(): Boolean {
        var view: View? = null
        var isValid = true

        if (TextUtils.isEmpty(password.text)) {
            isValid = false
            view = password
        }

        // If the email is empty, the check short-circuits before isValidEmail is called.
        if (TextUtils.isEmpty(email.text) || !Utils.isValidEmail(email.text.toString())) {
            isValid = false
            view = email
        }

        view?.requestFocus()

        return isValid
    }

    private fun setPasswordListener() {
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, so clearing the field sets the flag back to false
                // and greys the button again.
                isPasswordSet = s!!.isNotEmpty()
                setButtonBackground()
            }
        })
    }

    private fun setEmailListener() {
        email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                isEmailSet = s!!.isNotEmpty()
                setButtonBackground()
            }
        })
    }

    /**
     * Both watchers call this, and only the pair of flags decides the state. When the fragment has
     * no context the drawable swap is skipped, but isEnabled is still updated.
     */
    private fun setButtonBackground() {
        if (isEmailSet && isPasswordSet) {
            context?.let {
                login_button.background = ContextCompat.getDrawable(it, R.drawable.zz_ripple_login_button_blue)
            }
            login_button.isEnabled = true
        } else {
            context?.let {
                login_button.background = ContextCompat.getDrawable(it, R.drawable.zz_ripple_login_button_grey)
            }
            login_button.isEnabled = false
        }
    }

    private fun setPasswordAsterisk() {
        // The typeface is copied from the email field so that both fields render in the same font
        // under the asterisk masking.
        password.typeface = email.typeface
        password.transformationMethod = AsteriskPasswordTransformationMethod()
    }

    override fun initializeInjector() {
        super.initializeInjector()

        // The component is built from the application's use case component and a module that holds
        // this fragment as the view, and it then fills mPresenter.
        val loginFragmentComponent = DaggerLoginFragmentComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .loginFragmentModule(LoginFragmentModule(this))
                .build()

        loginFragmentComponent.inject(this)
    }

    //region View override methods

    override fun onLoginSuccess(token: String, expirationDate: String, email: String, password: String) {
        // The listener is told the result before the loader is hidden, and the same order holds in
        // the error callbacks.
        mListener.onLoginSuccess(token, expirationDate, email, password)
        hideLoader()
    }

    override fun onLoginError(error: String) {
        mListener.onLoginError(error)
        hideLoader()
    }

    override fun showConnectionError() {

        val tittle = getString(R.string.connection_error_title)
        val message = getString(R.string.connection_error_msg)

        // The dialog is shown through the host activity's fragment manager under a fixed tag.
        PopupErrorDialog.getInstance(tittle, message).show(activity!!.supportFragmentManager, "networkErrorPopup")

        hideLoader()
    }

    //endregion
}
