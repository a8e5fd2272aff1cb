/*
 * Supplies two pages to a ViewPager: position 0 is the login fragment and every other position is
 * the register fragment, each titled from a string resource. The adapter is the listener for both
 * fragments and forwards each event to RegisterLoginAdapterCallbacks. It renames register-complete
 * to onRegisterSuccess on the way. Both fragments are created once when the adapter is
 * constructed, and getItem returns those same instances. setAddress and onBackPressed reach the
 * register fragment directly.
 */
package com.drabelia.view.activity.registerlogin

import android.content.Context
import android.location.Address

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.drabelia.R
import com.drabelia.view.activity.registerlogin.login.LoginFragment
import com.drabelia.view.activity.registerlogin.register.RegisterFragment

class RegisterLoginAdapter(fragmentManager: FragmentManager, private val context: Context, private val listener: RegisterLoginAdapterCallbacks)
    : FragmentStatePagerAdapter(fragmentManager), LoginFragment.OnFragmentInteractionListener, RegisterFragment.OnFragmentInteractionListener {

    /**
     * The host must implement these; RegisterLoginActivity receives every event the fragments
     * raise through this adapter.
     */
    interface RegisterLoginAdapterCallbacks {
        fun onLoginSuccess(token: String, expirationDate: String, email: String, password: String)
        fun onLoginError(error: String)
        fun onForgotClicked(email: String)
        fun onRegisterSuccess(token: String, expirationDate: String, status: String, message: String, email: String, password: String)
        fun onRegisterError(error: String)
    }

    /**
     * Properties
     **/
    private val loginFragment = LoginFragment.newInstance(this)
    /**
     * Built at construction and kept for the adapter's lifetime, so setAddress and onBackPressed
     * act on this instance even before the pager shows it.
     */
    private val registerFragment = RegisterFragment.newInstance(this)

    /**
     * Frangments
     **/
    override fun getItem(position: Int): Fragment =
            when (position) {
                // getCount is 2, so the else branch only ever receives position 1.
                0 -> loginFragment
                else -> registerFragment
            }

    override fun getCount() = 2

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> context.getString(R.string.login)
        else -> context.getString(R.string.register)
    }

    /**
     * Callbacks
     **/
    override fun onLoginSuccess(token: String, expirationDate: String, email: String, password: String) { listener.onLoginSuccess(token, expirationDate, email, password) }

    override fun onLoginError(error: String) { listener.onLoginError(error) }

    override fun onForgotClicked(email: String) { listener.onForgotClicked(email) }

    /**
     * The fragment's onRegisterComplete reaches the host as onRegisterSuccess with the same six
     * arguments.
     */
    override fun onRegisterComplete(token: String, expirationDate: String, status: String, message: String, email: String, password: String) { listener.onRegisterSuccess(token, expirationDate, status, message, email, password) }

    override fun onRegisterError(error: String) { listener.onRegisterError(error) }

    fun setAddress(currentAddress: Address?, description: String) { registerFragment.setAddress(currentAddress, description) }

    /**
     * Methods
     **/
    fun onBackPressed() { registerFragment.onBackPressed() }
}
