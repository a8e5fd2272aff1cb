package com.drabelia.view.activity.registerlogin.forgot

import com.drabelia.domain.usecase.APIUserForgotPasswordUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.view.base.activity.BasePresenter

/**
 * The view must not be null: the base class receives view!! and throws otherwise. The view is an
 * activity, so the base is the activity presenter; the TCP and selection use cases go unused.
 */
class ForgotPasswordPresenter(view: ForgotPasswordContract.View?,
                              tcpClientUseCase: TCPClientUseCase,
                              selectShowerUseCase: SelectShowerUseCase,
                              private val forgotPasswordUseCase: APIUserForgotPasswordUseCase) :
        BasePresenter(view!!), ForgotPasswordContract.UserActionsListener {

    //region LifeCycle
    private var view: ForgotPasswordContract.View? = view

    /**
     * Nulling the view first means results that arrive after destroy are dropped by the safe calls
     * below.
     */
    override fun onDestroy() {
        view = null
        // Disposing stops the pending request from running its callbacks later.
        forgotPasswordUseCase.dispose()
    }
    //endregion

    //region UserActions/Subscribers
    override fun doRecoverPassword(email: String) {
        forgotPasswordUseCase.execute({
            view?.onRecoverPasswordSuccess()
        }, {
            view?.onRecoverPasswordError(it.message)
        }, {
        }, APIUserForgotPasswordUseCase.Params(email))
    }
    //endregion

}
