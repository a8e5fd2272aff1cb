/*
 * Connects the change-password screen to its use case. It shows progress, runs the use case with
 * the token and new password, then hides progress and reports success or error. Because the view
 * is nullable and cleared by onDestroy, callbacks that arrive after destruction do nothing.
 */
package com.drabelia.view.activity.menu.fragments.settings.changepassword

import com.drabelia.domain.usecase.APIUserChangePasswordUseCase

class ChangePasswordPresenter
constructor(
        var view: ChangePasswordContract.View?,
        private val changePasswordUseCase: APIUserChangePasswordUseCase
) : ChangePasswordContract.UserActionsListener {

    override fun onDestroy() {
        view = null
    }

    override fun changePassword(token: String, newPassword: String) {
        view?.showProgress()
        // The first callback reports success and passes back the captured newPassword. The second
        // reports error, and the third is left empty.
        changePasswordUseCase.execute({
            view?.hideProgress()
            view?.onChangePasswordSuccess(newPassword)
        }, {
            view?.hideProgress()
            view?.onChangePasswordError()
        }, {
        }, APIUserChangePasswordUseCase.Params(token, newPassword))
    }



}
