/*
 * Injects TCPClientService from AppModule bindings and the use cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.AppModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.utils.services.TCPClientService

import dagger.Component

/**
 * PerActivity scope applies here even though the target is a service.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(AppModule::class)])
interface TCPClientServiceComponent {
    fun inject(service: TCPClientService)
}
