/*
 * Injects ShowerSettingsFragment using ShowerSettingsModule and the use cases that
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.ShowerSettingsModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsFragment

import dagger.Component

/**
 * PerActivity-scoped bindings are shared only within one instance of this component.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(ShowerSettingsModule::class)])
interface ShowerSettingsComponent {
    fun inject(fragment: ShowerSettingsFragment)
}
