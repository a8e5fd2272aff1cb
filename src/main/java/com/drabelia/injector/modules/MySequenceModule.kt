/*
 * Supplies the presenter for editing my-sequence parameters, built from the view this module holds
 * plus the TCP client use case and the SelectShowerUseCase, and exposed only as the contract's
 * UserActionsListener.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequenceContract
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequencePresenter

import dagger.Module
import dagger.Provides

@Module
class MySequenceModule(val view: EditParametersMySequenceContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectedDevice: SelectShowerUseCase): EditParametersMySequenceContract.UserActionsListener{
        // Positional arguments, so their order follows the presenter's constructor.
        return EditParametersMySequencePresenter(view, tcpClientUseCase, selectedDevice)
    }
}
