/*
 * Success callback that takes a MaxValuesModel and does nothing with it.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.models.MaxValuesModel

object SaveValuesLastMaxValuesSuccess : (MaxValuesModel) -> Unit {
    override fun invoke(p1: MaxValuesModel) {
    }
}
