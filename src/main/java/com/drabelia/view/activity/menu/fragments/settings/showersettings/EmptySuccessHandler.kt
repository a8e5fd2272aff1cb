/*
 * Accepts a MaxValuesModel and discards it, for calls that do not need the success result.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.models.MaxValuesModel

// No-op callbacks used by `AutoOffValuesHandler`
internal object EmptySuccessHandler : (MaxValuesModel) -> Unit {
    override fun invoke(it: MaxValuesModel) {}
}
