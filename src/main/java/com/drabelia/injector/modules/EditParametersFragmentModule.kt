/*
 * Hands Dagger the home parameter-editing presenter, built from the view plus the TCP client,
 * shower-selection and max-values use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragmentContract
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class EditParametersFragmentModule(val view: EditParametersFragmentContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectedDevice: SelectShowerUseCase, maxValuesUseCase: MaxValuesUseCase): EditParametersFragmentContract.UserActionsListener {
        // The arguments are passed in the same order as the parameters, after the view. Under
        // @PerActivity, Dagger creates the presenter once per component and returns that same one
        // on later requests.
        return EditParametersFragmentPresenter(view, tcpClientUseCase, selectedDevice, maxValuesUseCase)
    }
}
