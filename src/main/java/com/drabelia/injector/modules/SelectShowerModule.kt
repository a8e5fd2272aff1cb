/*
 * Wires the shower selection screen. The module keeps the screen's view, and its single provider
 * asks the graph for eleven use cases covering discovered IPs and other users, stored showers,
 * avatars, remote things and their custom data, thing register and delete, shower selection and
 * the UDP set-user call, then passes them with the view into SelectShowerPresenter. Consumers
 * inject SelectShowerContract.UserActionsListener and share one instance per PerActivity
 * component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.domain.usecase.APIThingDeleteUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIThingsUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SaveOtherUsersDiscoveredUseCase
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerContract
import com.drabelia.view.activity.menu.selectshower.SelectShowerPresenter

import dagger.Module
import dagger.Provides

/**
 * Since the constructor takes a view argument, the component builder must receive a module
 * instance.
 */
@Module
class SelectShowerModule(val view: SelectShowerContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(saveIPDiscoveredUseCase: SaveIPDiscoveredUseCase,
                         showersUseCase: ShowersUseCase,
                         selectProfileAvatarUseCase: SelectProfileAvatarUseCase,
                         apiThingsUseCase: APIThingsUseCase,
                         apiThingCustomDataUseCase: APIThingCustomDataUseCase,
                         saveOtherUsersDiscoveredUseCase: SaveOtherUsersDiscoveredUseCase,
                         apiThingDeleteUseCase: APIThingDeleteUseCase,
                         apiThingRegisterUseCase: APIThingRegisterUseCase,
                         apiThingRegisterCustomDataUseCase: APIThingCustomDataRegisterUseCase,
                         selectShowerUseCase: SelectShowerUseCase,
                         udpSetShowerUserUseCase: UDPSetShowerUserUseCase)
            : SelectShowerContract.UserActionsListener {
        // Named arguments bind by parameter name, so their order is free; apiThingsUseCase and
        // apiThingCustomDataUseCase go to the presenter's apiGetAPIThingsUseCase and
        // apiGetAPIThingCustomDataUseCase, and a rename on either side must be mirrored here.
        return SelectShowerPresenter(
            view = view,
            saveIPDiscoveredUseCase = saveIPDiscoveredUseCase,
            showersUseCase = showersUseCase,
            selectProfileAvatarUseCase = selectProfileAvatarUseCase,
            apiGetAPIThingsUseCase = apiThingsUseCase,
            apiGetAPIThingCustomDataUseCase = apiThingCustomDataUseCase,
            apiThingDeleteUseCase = apiThingDeleteUseCase,
            saveOtherUsersDiscoveredUseCase = saveOtherUsersDiscoveredUseCase,
            apiThingRegisterUseCase = apiThingRegisterUseCase,
            apiThingRegisterCustomDataUseCase = apiThingRegisterCustomDataUseCase,
            selectShowerUseCase = selectShowerUseCase,
            udpSetShowerUserUseCase = udpSetShowerUserUseCase)
    }

}
