/*
 * Injects AlarmsActivity with bindings from AlarmsModule and the use cases UseCaseComponent
 * exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.AlarmsModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.alarm.AlarmsActivity

import dagger.Component

@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(AlarmsModule::class)])
interface AlarmsActivityComponent {

    /**
     * Dagger matches this member-injection method by its argument type.
     */
    fun inject(activity: AlarmsActivity)
}
