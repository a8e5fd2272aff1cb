/*
 * Hands Dagger the presenter for editing child-safe parameters, joining the view passed to the
 * constructor with the TCP client and shower-selection use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragmentContract
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class EditChildParametersModule(val view: EditParametersChildFragmentContract.View) {


    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectedDeviceUseCase: SelectShowerUseCase): EditParametersChildFragmentContract.UserActionsListener {
        // The arguments go in the same order as the parameters: the view first, then the TCP
        // client, then the selected device. Under @PerActivity, Dagger keeps one instance per
        // component.
        return EditParametersChildFragmentPresenter(view, tcpClientUseCase, selectedDeviceUseCase)
    }
}
