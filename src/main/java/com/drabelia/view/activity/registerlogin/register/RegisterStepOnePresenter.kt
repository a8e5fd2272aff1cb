/*
 * Presenter for the first register step. The view must be non-null because the base constructor
 * receives it with !!. onDestroy drops the presenter's own view reference and disposes the
 * countries use case.
 */
package com.drabelia.view.activity.registerlogin.register

import com.drabelia.domain.usecase.APICountriesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.view.base.fragment.BaseFragmentPresenter

class RegisterStepOnePresenter(
    view: RegisterStepOneContract.View?,
    tcpClientUseCase: TCPClientUseCase,
    selectDeviceUseCase: SelectShowerUseCase,
    private val countriesUseCase: APICountriesUseCase
) : BaseFragmentPresenter(view!!, tcpClientUseCase, selectDeviceUseCase), RegisterStepOneContract.UserActionListener {

    private var view: RegisterStepOneContract.View? = view

    override fun onDestroy() {
        view = null
        countriesUseCase.dispose()
    }
}
