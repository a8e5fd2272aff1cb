/*
 * Collects an email, a password and acceptance of the terms as the second registration step, and
 * passes the email and password to a listener once all three checks pass. The text watchers and
 * the checkbox listener keep three "set" flags that decide whether the submit button is enabled
 * and blue or disabled and grey. A click runs checkData, which sets the error flags, shows field
 * errors and can turn the button red. Any edit clears that field's error flag. Views are looked up
 * on every use, so each helper needs the fragment's view to exist, from onViewCreated onward.
 */
package com.drabelia.view.activity.registerlogin.register

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pixplicity.fontview.FontAppCompatEditText
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.AsteriskPasswordTransformationMethod
import com.drabelia.utils.Utils
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.URLSpanNoUnderline
import com.drabelia.view.base.fragment.BaseFragment

class RegisterStepTwo : BaseFragment() {
    private var mListener: OnFragmentInteractionListener? = null
    private var isChecked: Boolean = false
    /**
     * Set only when checkData rejects the email and cleared on any email edit; together with
     * isPasswordError it picks the red background.
     */
    private var isUserError: Boolean = false
    private var isPasswordError: Boolean = false
    /**
     * True while the email field is non-empty; with isPasswordSet and isChecked it gates enabling
     * the button.
     */
    private var isEmailSet: Boolean = false
    private var isPasswordSet: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container the safe call returns null, and the fragment then has no view.
        return container?.inflate(R.layout.fragment_register_step_2)
    }

    interface OnFragmentInteractionListener {
        fun onStepTwoCompleted(email: String, password: String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.login_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkData()
            }

        })
        view.findViewById<FontAppCompatEditText>(R.id.email).addTextChangedListener(emailListener)
        view.findViewById<TextInputEditText>(R.id.password).addTextChangedListener(passwordListener)
        view.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(acceptListener)
        setTextViewHTML()
        setPasswordAsterisk()
    }

    /**
     * All three checks run without stopping early, so every problem is shown at once. For example,
     * an unchecked box and a bad email show the terms error and the email error and turn the
     * button red, and the listener is not called.
     */
    private fun checkData() {
        var isPassed = true
        if (!view!!.findViewById<CheckBox>(R.id.checkbox).isChecked) {
            view!!.findViewById<View>(R.id.txtTermsError).visibility = View.VISIBLE
            isPassed = false
        }
        if (!Utils.isValidEmail(view!!.findViewById<TextView>(R.id.email).text.toString())) {
            // The error goes on the network_ssid layout because that is the layout the email
            // watcher clears.
            view!!.findViewById<TextInputLayout>(R.id.network_ssid).error = getString(R.string.email_error)
            isPassed = false
            isUserError = true
            setStartButtonState()
        }
        if (!Utils.isValidPassword(view!!.findViewById<TextView>(R.id.password).text.toString())) {
            view!!.findViewById<TextInputLayout>(R.id.til_pass).error = getString(R.string.password_error)
            isPassed = false
            isPasswordError = true
            setStartButtonState()
        }
        if (isPassed && mListener != null) {
            mListener!!.onStepTwoCompleted(
                view!!.findViewById<TextView>(R.id.email).text.toString(),
                view!!.findViewById<TextView>(R.id.password).text.toString()
            )
        }
    }

    /**
     * Picks only between red and grey. The watchers call setButtonStatus right after this, so the
     * grey can then be replaced by blue. After checkData the red stays until the next edit.
     */
    private fun setStartButtonState() {
        if (isUserError || isPasswordError) {
            view!!.findViewById<FontTextView>(R.id.login_button)
                .setBackground(context?.getDrawable(R.drawable.zz_login_button_bg_red))
        } else {
            view!!.findViewById<FontTextView>(R.id.login_button)
                .setBackground(context?.getDrawable(R.drawable.zz_ripple_login_button_grey))
        }
    }

    private fun setButtonStatus() {
        // Validation errors do not disable the button. Only an empty field or an unchecked box
        // does.
        if (isEmailSet && isPasswordSet && isChecked) {
            // Without a context the background is left unchanged, but the enabled state is still
            // updated.
            if (context != null)
                view!!.findViewById<FontTextView>(R.id.login_button).background =
                    ContextCompat.getDrawable(context!!, R.drawable.zz_ripple_login_button_blue)
            view!!.findViewById<FontTextView>(R.id.login_button).isEnabled = true
        } else {
            if (context != null)
                view!!.findViewById<FontTextView>(R.id.login_button).background =
                    ContextCompat.getDrawable(context!!, R.drawable.zz_ripple_login_button_grey)
            view!!.findViewById<FontTextView>(R.id.login_button).isEnabled = false
        }
    }

    private fun setTextViewHTML() {
        view!!.findViewById<FontTextView>(R.id.accept_terminy_text).movementMethod = LinkMovementMethod.getInstance()
        val linkText = String.format(
            getString(R.string.terminy), "<strong>" + "<a href='wvschemeterms://" + getString(R.string.settings_terms_and_condition_url) + "'>" + getString(
                R.string.terminy_terms
            ) + "</a></strong>"
        )
        view!!.findViewById<FontTextView>(R.id.accept_terminy_text)
            .setText(Html.fromHtml(linkText))
        val current = view!!.findViewById<FontTextView>(R.id.accept_terminy_text).text
        // The displayed text is copied into a SpannableString so its spans can be removed and
        // replaced.
        val spanOriginalStringText = SpannableString(current)
        val urls =
            spanOriginalStringText.getSpans(0, spanOriginalStringText.length, URLSpan::class.java)
        for (span in urls) {
            // Replace each link span with one drawn without underline
            val start = spanOriginalStringText.getSpanStart(span)
            val end = spanOriginalStringText.getSpanEnd(span)
            spanOriginalStringText.removeSpan(span)
            // Each span keeps its start and end offsets and its URL, so the link stays clickable
            // through the LinkMovementMethod set above.
            spanOriginalStringText.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
        }
        view!!.findViewById<FontTextView>(R.id.accept_terminy_text).text = spanOriginalStringText
    }

    private val emailListener = object : TextWatcher {
        // Steps run in this order: clear the error, recompute red or grey, then recompute the set
        // flag and the enabled state. After a failed check, typing one character turns the red
        // background grey, and it becomes blue once all three inputs are set.
        override fun afterTextChanged(s: Editable?) {
            view!!.findViewById<TextInputLayout>(R.id.network_ssid).error = null
            isUserError = false
            setStartButtonState()
            isEmailSet = !s.isNullOrEmpty()
            setButtonStatus()
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val passwordListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            view!!.findViewById<TextInputLayout>(R.id.til_pass).error = null
            isPasswordError = false
            setStartButtonState()
            isPasswordSet = !s.isNullOrEmpty()
            setButtonStatus()
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val acceptListener = object: CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
            // Checking the box hides the terms error, but unchecking it does not show the error
            // again. Only checkData does that.
            if (checked)
                view!!.findViewById<TextView>(R.id.txtTermsError).visibility = View.GONE
            isChecked = checked
            setButtonStatus()
        }
    }

    private fun setPasswordAsterisk() {
        // The email field's typeface is copied so both fields use the same font, then the default
        // password masking is replaced with AsteriskPasswordTransformationMethod.
        view!!.findViewById<TextInputEditText>(R.id.password).typeface = view!!.findViewById<FontAppCompatEditText>(R.id.email).typeface
        view!!.findViewById<TextInputEditText>(R.id.password).transformationMethod = AsteriskPasswordTransformationMethod()
    }

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener) =
        RegisterStepTwo().apply {
            // This is the only place mListener is set, so an instance built any other way never
            // reports completion.
            this.mListener = listener
        }
    }
}
