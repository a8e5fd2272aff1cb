/*
 * Singleton callback receiving an ExperiencesValueModel; invoking it leaves the value untouched.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ExperiencesValueModel

internal object GetBathFillSuccess : (ExperiencesValueModel) -> Unit {
    override fun invoke(data: ExperiencesValueModel) {

    }
}
