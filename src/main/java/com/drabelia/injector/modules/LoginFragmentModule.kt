/*
 * Hands Dagger the login screen's presenter, joining the view passed to the constructor with the
 * TCP client, login and device-selection use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIUserLoginUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.login.LoginFragmentContract
import com.drabelia.view.activity.registerlogin.login.LoginFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class LoginFragmentModule(val view: LoginFragmentContract.View) {


    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, loginUseCase: APIUserLoginUseCase, selectDeviceUseCase: SelectShowerUseCase): LoginFragmentContract.UserActionsListener {
        // The login use case goes before device selection, matching the parameters. Under
        // @PerActivity, Dagger keeps one presenter per component.
        return LoginFragmentPresenter(view, tcpClientUseCase, loginUseCase, selectDeviceUseCase)
    }

}
