/*
 * Handler for an ExperiencesValueModel that ignores the value it receives.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ExperiencesValueModel

object ChildSafeValueCallback: (ExperiencesValueModel) -> Unit {
    override fun invoke(value: ExperiencesValueModel) {
        /* do nothing */
    }
}
