/*
 * Injects LoginFragment from LoginFragmentModule and the use cases UseCaseComponent makes visible.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.LoginFragmentModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.login.LoginFragment

import dagger.Component

/**
 * PerActivity-scoped objects live as long as this component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(LoginFragmentModule::class)])
interface LoginFragmentComponent {

    fun inject(fragment: LoginFragment)
}
