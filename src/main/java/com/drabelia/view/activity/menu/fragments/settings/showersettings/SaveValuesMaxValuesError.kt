/*
 * Error callback for the maxValues use case in the save chain; it ignores the error.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

object SaveValuesMaxValuesError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
