/*
 * Splits forgot-password into a view told of success or an error, and a listener that starts
 * recovery and is released on destroy.
 */
package com.drabelia.view.activity.registerlogin.forgot

import com.drabelia.view.base.activity.BaseViewContract

interface ForgotPasswordContract {

    interface View : BaseViewContract {

        fun onRecoverPasswordSuccess()

        fun onRecoverPasswordError(error: String?)

    }

    interface UserActionsListener {

        fun doRecoverPassword(email: String)

        fun onDestroy()

    }

}
