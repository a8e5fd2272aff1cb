/*
 * Builds the injector for AddAlarmActivity from AddAlarmModule plus the use cases UseCaseComponent
 * exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.AddAlarmModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.alarm.addalarm.AddAlarmActivity

import dagger.Component

/**
 * Scoped bindings are cached per component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(AddAlarmModule::class)])
interface AddAlarmComponent {

    fun inject(acrivity: AddAlarmActivity)
}
