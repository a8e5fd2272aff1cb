/*
 * Injects BaseWarmupFragmentNew using BaseWarmupModule and the use cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.BaseWarmupModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupFragmentNew

import dagger.Component

/**
 * Scoped bindings live as long as this component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(BaseWarmupModule::class)])
interface BaseWarmupNewComponent {

    fun inject(fragment: BaseWarmupFragmentNew)
}
