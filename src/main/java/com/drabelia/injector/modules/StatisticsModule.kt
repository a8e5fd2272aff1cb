/*
 * Builds the statistics screen's presenter for Dagger, joining the view passed to the module's
 * constructor with five injected use cases and exposing the result only as
 * StaticsticsContract.UserActionsListener.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIThingEvolutionsUseCase
import com.drabelia.domain.usecase.APIThingLogUseCase
import com.drabelia.domain.usecase.APIThingStatsUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.statistics.StaticsticsContract
import com.drabelia.view.activity.menu.fragments.statistics.StatisticsPresenter

import dagger.Module
import dagger.Provides

@Module
class StatisticsModule(val view: StaticsticsContract.View) {

    /**
     * alertsLogUseCase and maintenancesLogUseCase have the same unqualified type,
     * APIThingLogUseCase, so Dagger fills both from one binding.
     */
    @PerActivity
    @Provides fun providePresenter(
            statsUseCase: APIThingStatsUseCase, getEvolutions: APIThingEvolutionsUseCase,
            alertsLogUseCase: APIThingLogUseCase, maintenancesLogUseCase: APIThingLogUseCase,
            selectShowerUserCase: SelectShowerUseCase):
            StaticsticsContract.UserActionsListener{
        return StatisticsPresenter(view, statsUseCase, getEvolutions,
                alertsLogUseCase, maintenancesLogUseCase, selectShowerUserCase)
    }
}
