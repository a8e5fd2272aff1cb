/*
 * Fills ParametersFragment's injected members from EditParametersSequenceModule and the use cases
 * exposed by UseCaseComponent.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.EditParametersSequenceModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters.ParametersFragment

import dagger.Component

/**
 * A fresh component instance gets fresh PerActivity-scoped objects; reusing an instance shares
 * them.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(EditParametersSequenceModule::class)])
interface EditParametersSequenceComponent {
    fun inject(fragment: ParametersFragment)
}
