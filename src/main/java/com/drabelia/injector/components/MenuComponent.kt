/*
 * Injects MenuActivity with MenuModule bindings and the use cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.MenuModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.MenuActivity

import dagger.Component

/**
 * Scoped bindings are cached per component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(MenuModule::class)])
interface MenuComponent {
    fun inject(activity: MenuActivity)
}
