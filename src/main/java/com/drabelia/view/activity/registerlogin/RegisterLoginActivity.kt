/*
 * Hosts the login and register tabs in a ViewPager through RegisterLoginAdapter, and receives the
 * callbacks the adapter relays from those fragments. On a successful login or registration it
 * stores the token, expiry, email and password through PreferenceUtils. It then opens
 * SelectShowerActivity with "LOGIN_ACTIVITY" and finishes. Errors only show a toast. An address
 * returned with request code 1001 is passed through the adapter to the register tab.
 */
package com.drabelia.view.activity.registerlogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.os.Bundle
import android.os.Parcelable

import androidx.core.content.ContextCompat

import com.drabelia.R
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.services.UDPClientService
import com.drabelia.utils.showToast
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordView
import com.drabelia.view.activity.registerlogin.login.LoginFragment
import com.drabelia.view.activity.registerlogin.register.RegisterFragment
import com.drabelia.view.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_register_login.*

class RegisterLoginActivity : BaseActivity(), RegisterLoginAdapter.RegisterLoginAdapterCallbacks,
    LoginFragment.OnFragmentInteractionListener, RegisterFragment.OnFragmentInteractionListener {

    companion object {
        fun start(a: Activity) {
            a.startActivity(Intent(a, RegisterLoginActivity::class.java))
        }
    }

    /**
     * Properties
     **/
    private var adapter: RegisterLoginAdapter? = null
    // Ensures that only the first login success stores the credentials and opens the next screen.
    // Any later success callbacks are ignored.
    private var  isLoginResponded: Boolean = false
    // This is assigned in onCreate, and every callback reads it. A callback that ran earlier would
    // throw, because the property is lateinit.
    private lateinit var mContext: Context

    /**
     * Lifecycle
     **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_login)
        mContext = this
        completeView()
        setAdapter()
        startUDPService()
    }

    private fun startUDPService() {
        // Both the class's own startService and the framework's startService run, in that order,
        // on every onCreate of this activity.
        UDPClientService.startService()
        val intent = Intent(this, UDPClientService::class.java)
        startService(intent)
    }

    private fun setAdapter() {
        adapter = RegisterLoginAdapter(supportFragmentManager, this, this)
        viewPager.adapter = adapter
        // The tabs are bound after the pager has its adapter, so the two pages already exist when
        // setViewPager runs.
        viewPagerTabs.setSelectedIndicatorColors(ContextCompat.getColor(context, R.color.bluish))
        viewPagerTabs.setViewPager(viewPager)
    }

    /**
     * CallBacks
     **/

    override fun onLoginSuccess(token: String, expirationDate: String, email: String, password: String) {
        if(!isLoginResponded) {
            PreferenceUtils.setToken(mContext, token)
            // The expiry arrives as text and is parsed here. For example, "3600" becomes 3600L; a
            // non-numeric string throws NumberFormatException.
            PreferenceUtils.setExpirationDate(mContext, expirationDate.toLong())
            PreferenceUtils.setCurrentUserEmail(mContext, email)
            PreferenceUtils.setCurrentPassword(mContext, password)
            // Go to next screen SelectShower.
            SelectShowerActivity.start(this, "LOGIN_ACTIVITY")
            finish()
            // finish does not end this method, so the flag is still set afterwards and blocks
            // repeats.
            isLoginResponded = true

        }
    }

    override fun onLoginError(error: String) { showToast(error) }

    override fun onForgotClicked(email: String) { ForgotPasswordView.start(this, email) }

    // Unlike login, no flag covers this path, so each call stores the values again and starts
    // another SelectShowerActivity.
    override fun onRegisterSuccess(token: String, expirationDate: String, status: String, message: String, email: String, password: String) {
        PreferenceUtils.setToken(mContext, token)
        PreferenceUtils.setExpirationDate(mContext, expirationDate.toLong())
        PreferenceUtils.setCurrentUserEmail(mContext, email)
        PreferenceUtils.setCurrentPassword(mContext, password)
        SelectShowerActivity.start(this, "LOGIN_ACTIVITY")
        finish()
    }

    override fun onRegisterError(error: String) { showToast(error) }

    // The register-complete event from RegisterFragment is routed into the same store-and-navigate
    // path.
    override fun onRegisterComplete(token: String, expirationDate: String, status: String, message: String, email: String, password: String) =
        onRegisterSuccess(token, expirationDate, status, message, email, password)

    override fun onBackPressed() {
        // Back is handed entirely to the register fragment through the adapter. super is not
        // called, so the activity does not close here on its own.
        adapter?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 1001 with RESULT_OK and non-null data is handled. The safe cast yields a null
        // address when the extra is missing or is not an Address.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val currentAddress = data.getParcelableExtra<Parcelable>("intent.extra.address") as? Address
            val description = data.getStringExtra("intent.extra.description")
            adapter?.setAddress(currentAddress, description)
        }
    }
}
