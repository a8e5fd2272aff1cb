/*
 * Runs sign-up's two server calls for the fragment and reports each result through the View
 * interface. doRegister sends the credentials and, on success, hands back the token along with the
 * same email and password. completeRegister then sends the profile with that token. onDestroy
 * clears the view reference, after which late results are dropped by the safe calls.
 */
package com.drabelia.view.activity.registerlogin.register

import com.drabelia.domain.usecase.APICountriesUseCase
import com.drabelia.domain.usecase.APIUserRegisterUseCase
import com.drabelia.domain.usecase.EditUserUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.view.base.fragment.BaseFragmentPresenter
import java.net.UnknownHostException

/**
 * view must not be null, because it is forced non-null for the base presenter.
 */
class RegisterFragmentPresenter(view: RegisterFragmentContract.View?,
                                tcpClientUseCase: TCPClientUseCase,
                                private val registerUseCase: APIUserRegisterUseCase,
                                private val editUserUseCase: EditUserUseCase,
                                private val countriesUseCase: APICountriesUseCase,
                                selectDeviceUseCase: SelectShowerUseCase) : BaseFragmentPresenter(view!!,tcpClientUseCase,selectDeviceUseCase), RegisterFragmentContract.UserActionsListener {

    /**
     * This nullable copy lets onDestroy drop the view so that later callbacks do nothing.
     */
    private var view: RegisterFragmentContract.View? = view

    override fun onPause() {

    }

    override fun onDestroy() {
        view = null
        registerUseCase.dispose()
        editUserUseCase.dispose()
    }

    override fun doRegister(email: String, password: String)
    {
        view?.showProgress()
        registerUseCase.execute(
                {
                    view?.onRegisterSuccess( it.token, it.expirationDate, it.status, it.message, email, password)
                },
                {
                    // An unresolvable host shows the connection popup instead of passing an error
                    // message to the fragment.
                    if(it is UnknownHostException){
                        view?.hideProgress()
                        view?.showConnectionError()
                    }
                    else{
                        view?.hideProgress()
                        // Falls back to the error's description if it has no message.
                        view?.onRegisterError(it.message ?: it.toString())
                    }

                },
                {},
                APIUserRegisterUseCase.Params(email,password))
    }

    override fun completeRegister(country: String, city: String, postalCode: String, token: String, latitude: Double?, longitude: Double?, name: String)
    {
        // No progress calls are made here. Params takes name before the coordinates, unlike this
        // method's parameter order.
        editUserUseCase.execute(
                {
                    view?.onRegisterSettingsSuccess(it.status, it.message)
                },
                {
                    view?.onRegisterSettingsError(it.message ?: it.toString())
                },
                {},
                EditUserUseCase.Params(country, city, postalCode, token, name, latitude, longitude))
    }
}
