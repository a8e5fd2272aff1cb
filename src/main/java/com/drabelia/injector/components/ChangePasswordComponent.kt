/*
 * Supplies ChangePasswordFragment's injected members from ChangePasswordModule and the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.ChangePasswordModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordFragment

import dagger.Component

@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(ChangePasswordModule::class)])
interface ChangePasswordComponent {
    /**
     * Dagger generates the body; building the component needs a UseCaseComponent instance first.
     */
    fun inject(view: ChangePasswordFragment)
}
