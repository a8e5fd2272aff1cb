/*
 * Runs the login use case with the entered credentials and turns its outcome into one of three
 * view callbacks. These are success with the returned token and expiry, a connection error for an
 * unknown host, or a login error carrying the exception's message. The view reference is cleared
 * on destroy, so results that arrive later are dropped.
 */
package com.drabelia.view.activity.registerlogin.login

import com.drabelia.domain.usecase.APIUserLoginUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.view.base.fragment.BaseFragmentPresenter
import java.net.UnknownHostException

class LoginFragmentPresenter(view: LoginFragmentContract.View?,
                             tcpClientUseCase: TCPClientUseCase,
                             private val loginUseCase: APIUserLoginUseCase,
                             selectDeviceUseCase: SelectShowerUseCase)
    : BaseFragmentPresenter(view!!, tcpClientUseCase, selectDeviceUseCase), LoginFragmentContract.UserActionsListener {

    /**
     * The view is held here as nullable, apart from the non-null one passed to the base class, so
     * that onDestroy can clear it.
     */
    private var view: LoginFragmentContract.View? = view

    //region Base presenter override

    override fun onPause() {}

    override fun onDestroy() {
        this.view = null
        loginUseCase.dispose()
    }

    //endregion

    //region Implemented interface methods

    override fun doLogin(email: String, password: String) {
        loginUseCase.execute(
                OnNext = {
                    view?.onLoginSuccess(it.token, it.expirationDate, email, password)
                },
                OnError = {
                    if (it is UnknownHostException) {
                        view?.showConnectionError()
                    } else {
                        // Falls back to toString when the exception carries no message.
                        view?.onLoginError(it.message ?: it.toString())
                    }
                },
                OnComplete = {},
                params = APIUserLoginUseCase.Params(email, password))
    }

    //endregion
}
