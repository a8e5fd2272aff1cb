/*
 * Success callback for the maxValues use case in the save chain; it ignores the result.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.models.MaxValuesModel

object SaveValuesMaxValuesSuccess : (MaxValuesModel) -> Unit {
    override fun invoke(p1: MaxValuesModel) {

    }
}
