/*
 * Hands Dagger the presenter for a sequence step's parameters, joining the view passed to the
 * constructor with the TCP client and shower-selection use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersContract
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersPresenter
import dagger.Module
import dagger.Provides

@Module
class EditParametersSequenceModule(val view: ParametersContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectedDevice: SelectShowerUseCase): ParametersContract.UserActionsListener {
        // Under @PerActivity, Dagger builds this once per component and hands the same presenter
        // to every later request.
        return ParametersPresenter(view, tcpClientUseCase, selectedDevice)
    }
}
