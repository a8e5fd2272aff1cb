/*
 * Injector for RegisterFragment, drawing on RegisterFragmentModule and the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.RegisterFragmentModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.register.RegisterFragment

import dagger.Component

/**
 * Creation needs a built UseCaseComponent passed to the generated builder.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(RegisterFragmentModule::class)])
interface RegisterFragmentComponent {

    fun inject(fragment: RegisterFragment)
}
