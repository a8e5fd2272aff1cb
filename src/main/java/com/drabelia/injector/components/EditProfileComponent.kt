/*
 * Injects EditProfileActivity with bindings from EditProfileModule and the use cases
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.EditProfileModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileActivity

import dagger.Component

/**
 * Scoped bindings are cached per instance of this component.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(EditProfileModule::class)])
interface EditProfileComponent {

    fun inject(acrivity: EditProfileActivity)
}
