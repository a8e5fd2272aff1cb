/*
 * Runs the change-password screen. It checks three password fields locally and, only when every
 * check passes, asks the injected presenter to send the stored token and the new password. The
 * presenter reports back through the View callbacks: on success the new password is stored and the
 * screen closes, and on error a toast is shown. The presenter is injected in onViewCreated and is
 * released in onDestroyView.
 */
package com.drabelia.view.activity.menu.fragments.settings.changepassword

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.pixplicity.fontview.FontAppCompatEditText
import com.drabelia.R
import com.drabelia.injector.components.DaggerChangePasswordComponent
import com.drabelia.injector.modules.ChangePasswordModule
import com.drabelia.utils.AsteriskPasswordTransformationMethod
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.inflate
import com.drabelia.view.base.fragment.BaseFragment

import javax.inject.Inject

import kotlin.TypeCastException

class ChangePasswordFragment : BaseFragment(), ChangePasswordContract.View {

    /**
     * Set by initializeInjector during onViewCreated. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: ChangePasswordContract.UserActionsListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so that onCreateOptionsMenu is called and the save button gets built.
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)

        return container?.inflate(R.layout.fragment_change_password)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view gets a fresh component and presenter.
        initializeInjector()
        addTextWatchers()
        setPasswordAsterisk()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the presenter's view reference, so a request that finishes later does not call
        // into a destroyed view.
        mPresenter.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu before inflating the single save item.
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)

        val context = context ?: throw NullPointerException()
        val typeFace = Typeface.createFromAsset(context.assets, "fonts/roca_light.ttf")
        val item = menu.findItem(R.id.save)
        // A missing action view throws before the cast. An action view that is not a Button fails
        // the cast on the next line.
        val actionView = item.actionView ?: throw TypeCastException("null cannot be cast to non-null type android.widget.Button")
        val btnSave = actionView as Button

        btnSave.typeface = typeFace
        btnSave.text = getString(R.string.save)
        val outValue = TypedValue()
        // With resolveRefs true, outValue.resourceId receives the theme's touch-feedback drawable,
        // which becomes the button background.
        btnSave.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        btnSave.setBackgroundResource(outValue.resourceId)
        btnSave.isAllCaps = false
        val context1 = btnSave.context ?: throw NullPointerException()
        btnSave.setTextColor(ContextCompat.getColor(context1, R.color.blue))

        btnSave.setOnClickListener { saveNewPassword() }
    }

    /**
     * Does nothing while detached, because context is then null. The repeat field is sent as the
     * new password; validation has already required it to equal the new-password field.
     */
    private fun saveNewPassword() {
        if (isDataComplete()) {
            context?.let {
                val userId = PreferenceUtils.getToken(it)
                val tetRepeatNewPassword = requireView().findViewById<EditText>(R.id.repeat_password) as FontAppCompatEditText
                mPresenter.changePassword(userId, tetRepeatNewPassword.text.toString())
            }
        }
    }

    private fun isDataComplete(): Boolean {
        if (isDataCompleteRoca())
            return true
        return false
    }

    /**
     * Runs every check without returning early, so all faulty fields show errors at once. A later
     * check on the same layout overwrites an earlier message. For example, with new "abc" and
     * repeat "abd", both failing isValidPassword, til_repeat_pass first gets the invalid message
     * and then the mismatch message. Each cast throws ClassCastException if the layout view is not
     * a FontAppCompatEditText.
     */
    private fun isDataCompleteRoca(): Boolean {
        var valid = true

        val tetCurrentPassword = requireView().findViewById<EditText>(R.id.current_password) as FontAppCompatEditText
        val currentPassword = tetCurrentPassword.text.toString()
        val tetNewPassword = requireView().findViewById<EditText>(R.id.new_password) as FontAppCompatEditText
        val newPassword = tetNewPassword.text.toString()
        val tetRepeatNewPassword = requireView().findViewById<EditText>(R.id.repeat_password) as FontAppCompatEditText
        val repeatNewPassword = tetRepeatNewPassword.text.toString()

        if (TextUtils.isEmpty(repeatNewPassword) || !Utils.isValidPassword(repeatNewPassword)) {
            requireView().findViewById<TextInputLayout>(R.id.til_repeat_pass).error = getString(R.string.register_msg_password_invalid)
            valid = false
        }

        // New password
        if (TextUtils.isEmpty(newPassword) || !Utils.isValidPassword(newPassword)) {
            requireView().findViewById<TextInputLayout>(R.id.til_new_pass).error = getString(R.string.register_msg_password_invalid)
            valid = false
        }

        // Check equal passwords
        if (newPassword != repeatNewPassword) {
            requireView().findViewById<TextInputLayout>(R.id.til_repeat_pass).error = getString(R.string.change_password_msg_equal)
            valid = false
        }

        // An empty current password and a failed check against the stored password both set the
        // same message on til_pass.
        if (TextUtils.isEmpty(currentPassword)) {
            requireView().findViewById<TextInputLayout>(R.id.til_pass).error = getString(R.string.change_password_msg_incorrect)
            valid = false
        }

        // If the new password equals the current one, this message replaces any invalid-password
        // message already on til_new_pass.
        if (newPassword == currentPassword) {
            requireView().findViewById<TextInputLayout>(R.id.til_new_pass).error = getString(R.string.register_msg_password_different)
            valid = false
        }

        // This check is skipped when the fragment is detached, leaving valid as the earlier checks
        // set it.
        context?.let {
            if (!Utils.isCurrentPasswordCorrect(it, currentPassword)) {
                requireView().findViewById<TextInputLayout>(R.id.til_pass).error = getString(R.string.change_password_msg_incorrect)
                valid = false
            }
        }

        return valid
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen through the activity's back handling. The super result is
        // still returned for every item.
        if (item.itemId == android.R.id.home) {
            closeFragment()
        }
        return super.onOptionsItemSelected(item)
    }

    /*----------------- Activity Navigation -------------------*/

    private fun closeFragment() {
        baseActivity.onBackPressed()
    }

    /*----------------- Presenter Callbacks -------------------*/

    override fun onChangePasswordSuccess(newPassword: String) {
        // The new password is stored via PreferenceUtils only while attached. The screen is then
        // closed.
        val message = getString(R.string.change_password_msg_success)
        showToast(message)
        context?.let {
            PreferenceUtils.setCurrentPassword(it, newPassword)
        }
        closeFragment()
    }

    /**
     * The screen stays open with the entered text, so the user can try again.
     */
    override fun onChangePasswordError() {
        val message = getString(R.string.change_password_msg_error)
        showToast(message)
    }

    override fun showProgress() {
        showLoader()
    }

    override fun hideProgress() {
        hideLoader()
    }

    /**
     * Builds the component from the app's use case component and a module wrapping this view, then
     * fills mPresenter.
     */
    override fun initializeInjector() {
        DaggerChangePasswordComponent.builder()
                .useCaseComponent(app.useCaseComponent)
                .changePasswordModule(ChangePasswordModule(this))
                .build()
                .inject(this)
    }


    /**
     * Gives each of the three fields its own transformation method instance, which sets how that
     * field's text is displayed.
     */
    private fun setPasswordAsterisk() {
        requireView().findViewById<FontAppCompatEditText>(R.id.current_password).transformationMethod = AsteriskPasswordTransformationMethod()
        requireView().findViewById<FontAppCompatEditText>(R.id.new_password).transformationMethod = AsteriskPasswordTransformationMethod()
        requireView().findViewById<FontAppCompatEditText>(R.id.repeat_password).transformationMethod = AsteriskPasswordTransformationMethod()
    }


    /**
     * Each watcher clears the error on its own layout after any edit, so a message from the last
     * save lasts only until that field changes. Editing the new-password field does not clear a
     * mismatch error on the repeat layout.
     */
    private fun addTextWatchers() {
        requireView().findViewById<FontAppCompatEditText>(R.id.current_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<TextInputLayout>(R.id.til_pass).error = null
            }
        })

        requireView().findViewById<FontAppCompatEditText>(R.id.new_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<TextInputLayout>(R.id.til_new_pass).error = null
            }
        })

        requireView().findViewById<FontAppCompatEditText>(R.id.repeat_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<TextInputLayout>(R.id.til_repeat_pass).error = null
            }
        })
    }


    companion object {
        /**
         * Takes no arguments; everything the screen needs comes from injection and preferences.
         */
        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }
}
