/*
 * Injects EditParametersMySequence using MySequenceModule and the use cases UseCaseComponent
 * exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.MySequenceModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.EditParametersMySequence

import dagger.Component

@PerActivity
@Component(dependencies = [UseCaseComponent::class], modules = [MySequenceModule::class])
interface MySequenceComponent{

    fun inject(fragment: EditParametersMySequence)
}
