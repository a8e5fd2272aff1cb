/*
 * Builds the menu screen's presenter for Dagger. The module is created around the screen's view,
 * and its one provider combines that view with fifteen use cases taken from the object graph into
 * a MenuPresenter. Callers ask the graph for MenuContract.UserActionsListener rather than the
 * concrete class, and get the same instance for the life of a PerActivity-scoped component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIThingCustomDataUseCase
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase
import com.drabelia.domain.usecase.APIThingLogUseCase
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIThingStatsUseCase
import com.drabelia.domain.usecase.APIThingsUseCase
import com.drabelia.domain.usecase.APIUserCustomDataUseCase
import com.drabelia.domain.usecase.DeleteCacheUseCase
import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SaveIPDiscoveredUseCase
import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.domain.usecase.UpdateShowerNamesFromRemoteUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.MenuContract
import com.drabelia.view.activity.menu.MenuPresenter

import dagger.Module
import dagger.Provides

/**
 * Because the constructor takes a view, Dagger cannot create this module itself; an instance must
 * be handed to the component when it is built, which is how each screen's own view reaches the
 * presenter.
 */
@Module
class MenuModule(val view: MenuContract.View) {

    /**
     * Scoped, so the presenter is built once per component and then reused; the component must
     * carry the PerActivity scope or Dagger rejects the binding.
     */
    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, maxValues: MaxValuesUseCase, experiencesUseCase: ExperiencesValuesUseCase, thingStatsUseCase: APIThingStatsUseCase, thingEvolutionsUseCase: APIThingEvolutionsUseCase, thingLogUseCase: APIThingLogUseCase, thingsUseCase: APIThingsUseCase, userCustomDataUseCase: APIUserCustomDataUseCase, thingCustomDataUseCase: APIThingCustomDataUseCase, deleteCacheUseCase: DeleteCacheUseCase, showersUseCase: ShowersUseCase, thingRegisterUseCase: APIThingRegisterUseCase, saveIPDiscoveredUseCase: SaveIPDiscoveredUseCase, selectProfileAvatarUseCase: SelectProfileAvatarUseCase, updateShowerNamesFromRemoteUseCase: UpdateShowerNamesFromRemoteUseCase): MenuContract.UserActionsListener{
        // Named arguments tie each use case to its constructor parameter, so their order here need
        // not match the presenter's constructor; maxValues is passed as maxValuesUseCase.
        return MenuPresenter(view = view, tcpClientUseCase = tcpClientUseCase, maxValuesUseCase = maxValues, experiencesUseCase = experiencesUseCase,
                thingStatsUseCase = thingStatsUseCase,
                thingEvolutionsUseCase = thingEvolutionsUseCase,
                thingLogUseCase = thingLogUseCase,
                thingsUseCase = thingsUseCase,
                userCustomDataUseCase = userCustomDataUseCase,
                thingCustomDataUseCase = thingCustomDataUseCase,
                deleteCacheUseCase = deleteCacheUseCase,
                showersUseCase = showersUseCase,
                thingRegisterUseCase = thingRegisterUseCase,
                saveIPDiscoveredUseCase = saveIPDiscoveredUseCase,
                updateShowerNamesFromRemoteUseCase = updateShowerNamesFromRemoteUseCase,
                selectProfileAvatarUseCase = selectProfileAvatarUseCase)
    }
}
