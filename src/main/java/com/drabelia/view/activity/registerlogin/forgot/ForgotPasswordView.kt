/*
 * Runs the forgot-password screen: it takes an email, optionally prefilled from the launching
 * intent, and sends it to the injected presenter once it passes validation. The presenter answers
 * through onRecoverPasswordSuccess, which shows a dialog whose OK closes the screen, or through
 * onRecoverPasswordError, which shows a toast. A text watcher keeps the send button enabled only
 * while the field has text.
 */
package com.drabelia.view.activity.registerlogin.forgot

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.drabelia.R
import com.drabelia.injector.components.DaggerForgotPasswordComponent
import com.drabelia.injector.modules.ForgotPasswordModule
import com.drabelia.utils.Utils
import com.drabelia.utils.showToast
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.base.activity.BaseActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordView : BaseActivity(), ForgotPasswordContract.View, TextWatcher,
        AlertDialogFragment.AlertDialogActionListener {

    // Set by initializeInjector during onCreate; touching it before then throws.
    @Inject
    lateinit var mPresenter: ForgotPasswordContract.UserActionsListener

    private var mEmail: String? = ""

    companion object {
        /**
         * Puts the email under the EMAIL key, which onCreate reads back to prefill the field.
         */
        fun start(a: Activity, email: String) {
            val intent = Intent(a, ForgotPasswordView::class.java)
            intent.putExtra("EMAIL", email)
            a.startActivity(intent)
        }
    }

    //region LifeCycle and Action/Listeners
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        initializeInjector()

        // Attached before the prefill so that appending the passed email goes through
        // afterTextChanged and sets the button state.
        email.addTextChangedListener(this)

        intent?.run {
            if (extras != null && intent.hasExtra("EMAIL")) {
                mEmail = intent.getStringExtra("EMAIL")
                email.append(mEmail)
            }
        }
        initCloseButton()
    }

    override fun onResume() {
        super.onResume()
        // Each resume replaces the previous click listener, so only one is ever active.
        send_button.setOnClickListener { this.checkData() }
    }

    private fun checkData() {
        if (isDataValid()) {
            // Sends the field's current text, not the mEmail captured at startup.
            mPresenter.doRecoverPassword(email.text.toString())
        } else {
            val text = getText(R.string.forgot_msg_email_invalid)
            val duration = Toast.LENGTH_SHORT
            val toast = Toast.makeText(this, text, duration)
            toast.show()
        }
    }

    // Focuses the email field whether or not the text is valid.
    private fun isDataValid(): Boolean {
        val emailText = email.text.toString()
        val inputCredentials = Utils.isValidEmail(emailText)

        this.email.requestFocus()
        return inputCredentials
    }

    //endregion

    private fun initCloseButton() {
        btnClose.setOnClickListener { onBackPressed() }
    }

    override fun initializeInjector() {
        super.initializeInjector()
        DaggerForgotPasswordComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .forgotPasswordModule(ForgotPasswordModule(this))
                .build().inject(this)
    }

    //region override methods

    override fun onRecoverPasswordSuccess() {
        val string = getString(R.string.forgot_msg_success)
        AlertDialogFragment.newInstance(this, string).show(supportFragmentManager, "alertForgot")
    }

    override fun onRecoverPasswordError(error: String?) {
        // A null message shows nothing.
        error?.let { showToast(error) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Clearing the last character disables the button, and typing any character enables it
        // again.
        if (s!!.isEmpty()) {
            send_button.background = ContextCompat.getDrawable(context, R.drawable.zz_ripple_login_button_grey)
            send_button.isEnabled = false
        } else {
            send_button.background = ContextCompat.getDrawable(context, R.drawable.zz_ripple_login_button_blue)
            send_button.isEnabled = true
        }
    }

    //endregion

    override fun onOkButtonClicked() {
        // Reached from the success dialog, so a completed recovery closes this screen.
        finish()
    }

    override fun onCancelButtonClicked() {

    }

}
