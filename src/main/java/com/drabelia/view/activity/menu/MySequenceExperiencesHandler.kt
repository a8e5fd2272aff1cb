/*
 * Accepts an ExperiencesValueModel and does nothing with it when invoked.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ExperiencesValueModel

internal object MySequenceExperiencesHandler:(ExperiencesValueModel)->Unit {

    override fun invoke(experiences: ExperiencesValueModel) {
    }
}
