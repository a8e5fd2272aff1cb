/*
 * Provides the registration fragment presenter. The module holds the fragment's view, Dagger
 * supplies the TCP client, user register, edit user, countries and shower selection use cases, and
 * the provider passes all six values into RegisterFragmentPresenter, cached once per PerActivity
 * component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APICountriesUseCase
import com.drabelia.domain.usecase.APIUserRegisterUseCase
import com.drabelia.domain.usecase.EditUserUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.register.RegisterFragmentContract
import com.drabelia.view.activity.registerlogin.register.RegisterFragmentPresenter

import dagger.Module
import dagger.Provides

@Module
class RegisterFragmentModule(val view: RegisterFragmentContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase,
                         registerUseCase: APIUserRegisterUseCase,
                         editUserUseCase: EditUserUseCase,
                         countriesUseCase: APICountriesUseCase,
                         selectDeviceUseCase: SelectShowerUseCase): RegisterFragmentContract.UserActionsListener{
        // Arguments are positional, so they must stay in the presenter's constructor order.
        return RegisterFragmentPresenter(view, tcpClientUseCase, registerUseCase, editUserUseCase, countriesUseCase, selectDeviceUseCase)
    }
}
