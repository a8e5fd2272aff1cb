/*
 * Shows the settings menu and hands each item tap to a host listener that newInstance sets. Click
 * handlers are attached in onResume, right after the host is asked to refresh the user icon.
 * Logout is not forwarded straight away. It first opens a confirmation dialog that reports back to
 * this fragment, and only its OK button passes the logout on to the host.
 */
package com.drabelia.view.activity.menu.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.base.fragment.BaseFragment

class SettingsFragment : BaseFragment(), AlertDialogFragment.AlertDialogActionListener {

    companion object {
        /**
         * Both values are assigned straight to fields of the new instance. Either may be null.
         */
        fun newInstance(listener: OnFragmentInteractionListener, showerModel: String?): SettingsFragment {
            val settingsFragment = SettingsFragment()
            settingsFragment.listener = listener
            settingsFragment.showerModel = showerModel
            return settingsFragment
        }
    }

    interface OnFragmentInteractionListener {
        fun updateUserIcon()
        fun changePasswordClick()
        fun showerSettingsClick()
        fun termsAndConditionsClick()
        fun privacyPolicyClick()
        fun technicalSupportClick()
        fun onLogoutClicked()
        fun howItWorksClick()
    }

    /**
     * Nullable, so every call below goes through ?. and a tap does nothing while no listener is
     * set.
     */
    var listener: OnFragmentInteractionListener? = null
    private var showerModel: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         // When there is no container this returns null and no view is created.
         return container?.inflate(R.layout.menu_fragment_settings)
    }

    /**
     * Handlers are attached on every resume. setOnClickListener replaces the previous handler, so
     * repeated resumes do not stack them.
     */
    override fun onResume() {
        super.onResume()
        listener?.updateUserIcon()

        requireView().findViewById<FontTextView>(R.id.change_password).setOnClickListener {
            listener?.changePasswordClick()
        }

        requireView().findViewById<FontTextView>(R.id.terms).setOnClickListener {
            listener?.termsAndConditionsClick()
        }
        requireView().findViewById<FontTextView>(R.id.shower_settings_item).setOnClickListener { listener?.showerSettingsClick() }
        requireView().findViewById<FontTextView>(R.id.privacy_policy).setOnClickListener { listener?.privacyPolicyClick() }
        requireView().findViewById<FontTextView>(R.id.technical_support).setOnClickListener { listener?.technicalSupportClick() }
        requireView().findViewById<FontTextView>(R.id.how_it_works).setOnClickListener { listener?.howItWorksClick() }

        // Goes to the private confirmation step rather than to the listener.
        requireView().findViewById<FontTextView>(R.id.logout).setOnClickListener {
            onLogoutClicked()
        }

        val tvAppVersion = requireView().findViewById<FontTextView>(R.id.app_version)
        // The string resource is formatted with "1.0.0" as its argument.
        tvAppVersion.text = getString(R.string.settings_app_version, "1.0.0")
    }

    private fun onLogoutClicked() {
        val dialogText = getString(R.string.settings_logout_dialog_text)
        // the third argument keeps its default value
        val dialog = AlertDialogFragment.newInstance(this, dialogText,
                showCancel = true)
        // Throws when no fragment manager is available, so the dialog is never shown without one.
        val fragmentManager = fragmentManager ?: throw NullPointerException()
        dialog.show(fragmentManager, "logout_dialog")
    }

    /**
     * Only confirmation reaches the host. Cancel does nothing and leaves the user on this screen.
     */
    override fun onOkButtonClicked() {
        listener?.onLogoutClicked()
    }

    override fun onCancelButtonClicked() {}


    fun updateData(showerModel: String?) {

    }
}
