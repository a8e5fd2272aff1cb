/*
 * Injector for ExperiencesFragment, combining ExperiencesFragmentModule with the use cases that
 * UseCaseComponent exposes.
 */
package com.drabelia.injector.components

import com.drabelia.injector.modules.ExperiencesFragmentModule
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragment

import dagger.Component

/**
 * Creation requires an existing UseCaseComponent passed to the generated builder.
 */
@PerActivity
@Component(dependencies = [(UseCaseComponent::class)], modules = [(ExperiencesFragmentModule::class)])
interface ExpereiencesFragmentComponent {

    fun inject(fragment: ExperiencesFragment)
}
