/*
 * Injector for EditParametersChildFragment, drawing on EditChildParametersModule and on the use
 * cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.EditChildParametersModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters.EditParametersChildFragment

import dagger.Component

/**
 * PerActivity-scoped bindings are created once per instance of this component.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(EditChildParametersModule::class)])
interface EditChildParametersComponent {
    fun inject(fragment: EditParametersChildFragment)
}
