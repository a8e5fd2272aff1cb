/*
 * Injects RegisterMapSearchFragment with RegisterMapFragmentModule bindings and the use cases that
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.RegisterMapFragmentModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.map.search.RegisterMapSearchFragment

import dagger.Component

/**
 * PerActivity-scoped bindings are cached only for the life of this component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(RegisterMapFragmentModule::class)])
interface RegisterMapFragmentComponent {

    fun inject(fragment: RegisterMapSearchFragment)
}
