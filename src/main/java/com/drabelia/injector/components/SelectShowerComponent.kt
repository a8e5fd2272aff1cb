/*
 * Supplies SelectShowerActivity's injected members from SelectShowerModule plus the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.SelectShowerModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity

import dagger.Component

/**
 * Scoped bindings are cached per component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(SelectShowerModule::class)])
interface SelectShowerComponent {
    fun inject(activity: SelectShowerActivity)
}
