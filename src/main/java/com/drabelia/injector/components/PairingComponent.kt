/*
 * Fills PairingActivity's injected members from PairingActivityModule and the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.PairingActivityModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.pairing.PairingActivity

import dagger.Component

/**
 * Scoped bindings are created once per instance of this component.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(PairingActivityModule::class)])
interface PairingComponent {
    fun inject(activity: PairingActivity)
}
