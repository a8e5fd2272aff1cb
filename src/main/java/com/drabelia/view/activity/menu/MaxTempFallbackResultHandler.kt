/*
 * Result callback of the fallback path; the MaxValuesModel is discarded.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.MaxValuesModel

internal object MaxTempFallbackResultHandler:(MaxValuesModel)->Unit {

    override fun invoke(values: MaxValuesModel) {
    }
}
