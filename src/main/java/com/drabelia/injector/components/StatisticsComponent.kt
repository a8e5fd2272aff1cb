/*
 * Injector for StatisticsFragment, combining StatisticsModule with the use cases UseCaseComponent
 * exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.StatisticsModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.statistics.StatisticsFragment

import dagger.Component

/**
 * Creation requires a UseCaseComponent passed to the generated builder.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(StatisticsModule::class)])
interface StatisticsComponent {
    fun inject(fragment: StatisticsFragment)
}
