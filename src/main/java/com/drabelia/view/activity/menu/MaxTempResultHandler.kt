package com.drabelia.view.activity.menu

import com.drabelia.domain.models.MaxValuesModel

internal object MaxTempResultHandler:(MaxValuesModel)->Unit {

    /**
     * Receives the computed max values and takes no action on them.
     */
    override fun invoke(values: MaxValuesModel) {
    }
}
