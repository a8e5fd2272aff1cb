/*
 * One component injects three targets, the UDP client service and two bottom sheets, from
 * AppModule and the use cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.AppModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.utils.services.UDPClientService
import com.drabelia.utils.widgets.ProfileBottomSheet
import com.drabelia.utils.widgets.ShowersBottomSheet

import dagger.Component

@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(AppModule::class)])
interface UDPClientServiceComponent {
    /**
     * Dagger picks among these overloads by argument type, so each target class needs its own
     * method.
     */
    fun inject(service: UDPClientService)
    fun inject(bottomSheet: ProfileBottomSheet)
    fun inject(bottomSheet: ShowersBottomSheet)
}
