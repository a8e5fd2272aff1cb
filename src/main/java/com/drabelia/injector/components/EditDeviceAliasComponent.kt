/*
 * Wires EditDeviceActivity from EditDeviceAliasModule plus the use cases UseCaseComponent makes
 * visible.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.EditDeviceAliasModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.editdevice.EditDeviceActivity

import dagger.Component

@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(EditDeviceAliasModule::class)])
interface EditDeviceAliasComponent {
    /**
     * Fills the activity's injectable fields and setters.
     */
    fun inject(activity: EditDeviceActivity)
}
