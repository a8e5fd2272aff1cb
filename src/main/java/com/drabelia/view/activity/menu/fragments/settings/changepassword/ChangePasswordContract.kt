/*
 * Defines both sides of the change-password screen: the callbacks the presenter drives on the
 * view, and the actions the view sends to the presenter.
 */
package com.drabelia.view.activity.menu.fragments.settings.changepassword

interface ChangePasswordContract {

    interface View {
        fun onChangePasswordSuccess(newPassword: String)
        fun onChangePasswordError()
        fun showProgress()
        fun hideProgress()
    }

    interface UserActionsListener {
        fun changePassword(token: String, newPassword: String)
        fun onDestroy()
    }

}
