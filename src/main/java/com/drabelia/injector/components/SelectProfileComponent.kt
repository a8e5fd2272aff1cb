/*
 * Injects SelectProfileActivity with bindings from SelectProfileModule and the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.SelectProfileModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.selectshower.selectprofile.SelectProfileActivity

import dagger.Component

/**
 * PerActivity-scoped objects are created once per component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(SelectProfileModule::class)])
interface SelectProfileComponent {
    fun inject(activity: SelectProfileActivity)
}
