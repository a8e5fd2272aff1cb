/*
 * Singleton callback receiving a MaxValuesModel; invoking it leaves the model untouched.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.MaxValuesModel

internal object DeleteMaxValuesCacheSuccess : (MaxValuesModel) -> Unit {
    override fun invoke(p1: MaxValuesModel) {
    }
}
