/*
 * Hands Dagger the bath-fill parameter-editing presenter, joining the view passed to the
 * constructor with the TCP client and shower-selection use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBathContract
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBathPresenter
import dagger.Module
import dagger.Provides

@Module
class EditParametetersBathModule(val view: EditParametersBathContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectedDevice: SelectShowerUseCase): EditParametersBathContract.UserActionsListener {
        // Under @PerActivity, Dagger builds this once per component and hands the same presenter
        // to every later request.
        return EditParametersBathPresenter(view, tcpClientUseCase, selectedDevice)
    }
}
