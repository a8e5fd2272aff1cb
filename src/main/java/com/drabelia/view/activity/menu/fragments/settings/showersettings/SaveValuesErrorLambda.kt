/*
 * Error callback taking a Throwable that takes no action on it.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

internal object SaveValuesErrorLambda : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Do nothing
    }
}
