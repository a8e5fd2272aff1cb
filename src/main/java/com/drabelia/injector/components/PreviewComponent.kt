/*
 * Injects PreviewActivity from PreviewModule plus the use cases UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.PreviewModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.PreviewActivity

import dagger.Component

/**
 * PerActivity objects are shared within one component instance.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(PreviewModule::class)])
interface PreviewComponent {
    fun inject(activity: PreviewActivity)
}
