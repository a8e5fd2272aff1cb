/*
 * Gives the app's activities shared behaviour and implements BaseViewContract, so presenters can
 * drive the toolbar, loader and keyboard through it. A subclass sets its layout and then calls
 * completeView, which binds views, runs the initializeInjector hook and wires an optional app bar,
 * toolbar and cancel button. The fragment helpers either replace content after clearing the back
 * stack or push onto the stack. The session check reads the token and its expiration from
 * PreferenceUtils.
 */
package com.drabelia.view.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import com.google.android.material.appbar.AppBarLayout
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.gone
import com.drabelia.utils.services.alarm.AlarmServiceBroadcastReceiver
import com.drabelia.utils.visible

open class BaseActivity : AppCompatActivity(), BaseViewContract {

    protected val tag = BaseActivity::class.java.simpleName

    protected val homeFregmentName = "HOME_FRAGMENT"
    protected val otherFragmentName = "OTHER_FRAGMENT"

    protected var toolbar: Toolbar? = null

    /**
     * Casts the application object to App. This fails if the running Application is of another
     * type.
     */
    val app: App
        get() = application as App

    /**
     * Looks up R.id.appbar on every call and uses the result without a null check, so the current
     * layout must contain it.
     */
    fun showAppBar() {
        val appBar = findViewById<View>(R.id.appbar)
        appBar.visible()
    }

    fun hideAppBar() {
        val appBar = findViewById<View>(R.id.appbar)
        appBar.gone()
    }

    fun setStatusBarTranslucent() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun clearStatusBarTranslucent() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /**
     * Sends an explicit broadcast to AlarmServiceBroadcastReceiver and requires no receiver
     * permission.
     */
    protected fun callAlarmScheduleService() {
        val intent = Intent(this, AlarmServiceBroadcastReceiver::class.java)
        sendBroadcast(intent, null)
    }

    /**
     * Must run after setContentView, because ButterKnife binding and the app bar lookups search
     * the current layout. The app bar, toolbar and cancel button are each optional, and any that
     * is missing is skipped. The built-in title is turned off, and the cancel button behaves like
     * Back.
     */
    protected fun completeView() {
        ButterKnife.bind(this)
        initializeInjector()
        val appBarLayout = findViewById<View>(R.id.appbar) as AppBarLayout?
        appBarLayout?.let {
            toolbar = appBarLayout.findViewById<View>(R.id.toolbar) as Toolbar?
            toolbar?.let {
                setSupportActionBar(toolbar)
                getSupportActionBar()?.setDisplayShowTitleEnabled(false)
            }


            val btnCancel = appBarLayout.findViewById<View>(R.id.toolbar_cancel) as Button?
            btnCancel?.let {
                btnCancel.setOnClickListener { onBackPressed() }
            }

        }
    }

    /**
     * Hook for subclasses, empty by default. completeView calls it after view binding.
     */
    protected open fun initializeInjector() {

    }

    protected fun getBackStackCount(): Int {
        return supportFragmentManager.getBackStackEntryCount()
    }

    /**
     * True only when the stored token is non-empty and its expiration time in epoch milliseconds
     * is still in the future.
     */
    protected fun isTokenActive(): Boolean {
        return PreferenceUtils.getToken(context).length>0 && System.currentTimeMillis() < PreferenceUtils.getExpirationDate(context)
    }

    protected fun showMessage(message: CharSequence) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }


    /**
     * Clears the whole back stack and replaces the container's content without adding an entry.
     * commitAllowingStateLoss lets this run even after state has been saved, though the change can
     * then be lost on restore.
     */
    protected fun loadFragment(fragment: Fragment, containerID: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerID, fragment)
        // Popping is queued before the commit, so the pops run first and do not undo the new
        // fragment.
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        transaction.commitAllowingStateLoss()
    }

    /**
     * Flushes pending transactions first so that this push lands on an up-to-date stack, and tag
     * names the new back stack entry. Any exception is printed and swallowed, which leaves the
     * current fragment in place.
     */
    protected fun loadFragmentWithBackStack(fragment: Fragment, containerID: Int, tag: String) {
        try {
            supportFragmentManager.executePendingTransactions()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.addToBackStack(tag)
            transaction.replace(containerID, fragment)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    //BaseViewContract

    override val activity: Activity
        get() = this

    override val context: Context
        get() = this

    /**
     * Writes the title only when completeView found a toolbar.
     */
    override fun setToolbarTitle(title: String) {
        if (toolbar != null) {
            val mTitle = findViewById<TextView>(com.drabelia.smartshower.R.id.toolbar_user_info_tv_title)
            mTitle.text = title
        }
    }

    /**
     * Turns on the same home-as-up button as setToolbarBackButton, but without calling
     * setHomeButtonEnabled.
     */
    override fun setDrawerMenuButton() {
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setToolbarBackButton() {
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setHomeButtonEnabled(true)
    }

    /**
     * Utils shows and dismisses the progress dialog, so hideLoader needs no reference to it.
     */
    override fun showLoader() {
        Utils.showProgressDialog(this)
    }

    override fun hideLoader() {
        Utils.dismissProgressDialog()
    }

    override fun hideKeyboard(v: View) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }


}
