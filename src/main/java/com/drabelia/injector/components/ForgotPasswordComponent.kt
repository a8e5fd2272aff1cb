/*
 * Supplies ForgotPasswordView's injected members from ForgotPasswordModule plus the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.ForgotPasswordModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.forgot.ForgotPasswordView

import dagger.Component

@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(ForgotPasswordModule::class)])
interface ForgotPasswordComponent {
    /**
     * The target type, not the method name, decides which injector runs.
     */
    fun inject(view: ForgotPasswordView)
}
