/*
 * Hands Dagger the edit-device presenter, combining the view with four use cases: alias editing,
 * showers, thing custom-data registration and thing deletion.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingDeleteUseCase
import com.drabelia.domain.usecase.EditDeviceAliasUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceContract
import com.drabelia.view.activity.menu.fragments.editdevice.EditDevicePresenter
import dagger.Module
import dagger.Provides

@Module
class EditDeviceAliasModule(val view: EditDeviceContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(editDeviceAliasUseCase: EditDeviceAliasUseCase, selectShowerUseCase: ShowersUseCase, registerThingCustomDataUseCase: APIThingCustomDataRegisterUseCase, deleteThingUseCase: APIThingDeleteUseCase): EditDeviceContract.UserActionsListener {
        // Despite its name, selectShowerUseCase is a ShowersUseCase, not a SelectShowerUseCase.
        // The presenter receives these arguments in the same order as the parameters.
        return EditDevicePresenter(view, editDeviceAliasUseCase, selectShowerUseCase, registerThingCustomDataUseCase, deleteThingUseCase)
    }
}
