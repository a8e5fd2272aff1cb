/*
 * Injects EditParametersBath using EditParametetersBathModule and the use cases UseCaseComponent
 * exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.EditParametetersBathModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters.EditParametersBath

import dagger.Component

/**
 * A built UseCaseComponent must be passed in before this component can be created.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(EditParametetersBathModule::class)])
interface EditParametersBathComponent {
    fun inject(fragment: EditParametersBath)
}
