/*
 * Provides the profile selection presenter for a chosen shower. Dagger supplies the shower
 * selection, all-showers, thing register, UDP set-user and thing custom data register use cases,
 * and the provider passes them with the held view into SelectProfilePresenter, cached once per
 * PerActivity component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileContract
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfilePresenter

import dagger.Module
import dagger.Provides

@Module
class SelectProfileModule(val view: SelectProfileContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(selectShowerUseCase: SelectShowerUseCase,
                         allShowersUseCase: ShowersUseCase,
                         apiThingRegisterUseCase: APIThingRegisterUseCase,
                         udpSetShowerUserUseCase: UDPSetShowerUserUseCase,
                         apiThingRegisterCustomDataUseCase: APIThingCustomDataRegisterUseCase)
            : SelectProfileContract.UserActionsListener {
        // Positional arguments follow the presenter's constructor, in which the UDP use case comes
        // before the thing register one, unlike this method's parameter list; keep that order when
        // editing.
        return SelectProfilePresenter(view, selectShowerUseCase, allShowersUseCase, udpSetShowerUserUseCase, apiThingRegisterUseCase, apiThingRegisterCustomDataUseCase)
    }

}
