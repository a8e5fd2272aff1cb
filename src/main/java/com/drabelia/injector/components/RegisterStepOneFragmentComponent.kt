/*
 * Supplies RegisterStepOne's injected members from RegisterStepOneFragmentModule plus the use
 * cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.RegisterStepOneFragmentModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.register.RegisterStepOne

import dagger.Component

/**
 * Each new component instance produces its own PerActivity-scoped objects.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(RegisterStepOneFragmentModule::class)])
interface RegisterStepOneFragmentComponent {

    fun inject(fragment: RegisterStepOne)
}
