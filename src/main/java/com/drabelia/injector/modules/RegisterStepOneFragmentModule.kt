/*
 * Supplies the first registration step's presenter, combining the module's view with the TCP
 * client, shower selection and countries use cases, with one instance per PerActivity component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APICountriesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.register.RegisterStepOneContract
import com.drabelia.view.activity.registerlogin.register.RegisterStepOnePresenter

import dagger.Module
import dagger.Provides

@Module
class RegisterStepOneFragmentModule(val view: RegisterStepOneContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectDeviceUseCase: SelectShowerUseCase, countriesUseCase: APICountriesUseCase): RegisterStepOneContract.UserActionListener{
        return RegisterStepOnePresenter(view, tcpClientUseCase, selectDeviceUseCase, countriesUseCase)
    }
}
