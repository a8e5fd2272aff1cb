/*
 * Pairs the login screen's callbacks with the presenter's actions: the fragment calls doLogin and
 * hears back through onLoginSuccess, onLoginError or showConnectionError.
 */
package com.drabelia.view.activity.registerlogin.login

import com.drabelia.view.base.fragment.BaseFragmentContract

interface LoginFragmentContract {
    interface View : BaseFragmentContract {
        fun onLoginSuccess(token: String, expirationDate: String, email: String, password: String)
        fun onLoginError(error: String)

        fun showConnectionError()
    }

    interface UserActionsListener {
        fun onDestroy()
        fun onPause()

        fun doLogin(email: String, password: String)
    }
}
