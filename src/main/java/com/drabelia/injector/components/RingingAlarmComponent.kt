/*
 * Injects RingingAlarmActivity from RingingAlarmModule and the use cases UseCaseComponent makes
 * visible.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.RingingAlarmModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmActivity

import dagger.Component

/**
 * Scoped bindings live as long as this component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(RingingAlarmModule::class)])
interface RingingAlarmComponent {
    fun inject(activity: RingingAlarmActivity)
}
