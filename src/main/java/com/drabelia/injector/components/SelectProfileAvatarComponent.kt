/*
 * Wires SelectProfileAvatarActivity using SelectProfileAvatarModule and the use cases that
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.SelectProfileAvatarModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.editprofile.selectavatar.SelectProfileAvatarActivity

import dagger.Component

/**
 * A built UseCaseComponent must be supplied before this component can be created.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(SelectProfileAvatarModule::class)])
interface SelectProfileAvatarComponent {

    fun inject(acrivity: SelectProfileAvatarActivity)
}
