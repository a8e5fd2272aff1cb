/*
 * Defines both sides of the sign-up screen's presenter link. The fragment implements View and
 * receives results and progress calls, and the presenter implements UserActionsListener.
 */
package com.drabelia.view.activity.registerlogin.register

import com.drabelia.view.base.fragment.BaseFragmentContract

interface RegisterFragmentContract {

    interface View: BaseFragmentContract {
        fun onRegisterSuccess(token: String, expirationDate: String, status: String, message: String, email: String, password: String)
        fun onRegisterError(error: String)
        fun onRegisterSettingsSuccess(status: String, message: String)
        fun onRegisterSettingsError(error: String)
        fun showProgress()
        fun hideProgress()
        fun showConnectionError()
    }

    interface UserActionsListener {
        fun doRegister(email: String, password: String)
        /**
         * Takes the token delivered to onRegisterSuccess, so doRegister has to succeed first.
         */
        fun completeRegister(country: String, city: String, postalCode: String, token: String, latitude: Double?, longitude: Double?, name: String)
        fun onPause()
        fun onDestroy()
    }
}
