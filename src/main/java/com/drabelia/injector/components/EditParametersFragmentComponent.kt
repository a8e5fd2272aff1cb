/*
 * Injects EditParametersFragment from EditParametersFragmentModule and the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.EditParametersFragmentModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragment

import dagger.Component

/**
 * Bindings scoped PerActivity are shared only within one instance of this component.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(EditParametersFragmentModule::class)])
interface EditParametersFragmentComponent {
    fun inject(fragment: EditParametersFragment)
}
