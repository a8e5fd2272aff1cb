/*
 * Hands Dagger the forgot-password presenter, joining the view passed to the constructor with the
 * TCP client, device-selection and forgot-password use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIUserForgotPasswordUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordContract
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordPresenter
import dagger.Module
import dagger.Provides

@Module
class ForgotPasswordModule(val view: ForgotPasswordContract.View) {


    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectDeviceUseCase: SelectShowerUseCase, forgotPasswordUseCase: APIUserForgotPasswordUseCase): ForgotPasswordContract.UserActionsListener {
        // The arguments are passed in the same order as the parameters, after the view. Under
        // @PerActivity, Dagger keeps one presenter per component.
        return ForgotPasswordPresenter(view, tcpClientUseCase, selectDeviceUseCase, forgotPasswordUseCase)
    }

}
