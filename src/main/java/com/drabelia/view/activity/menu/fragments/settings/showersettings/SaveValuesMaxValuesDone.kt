/*
 * Done callback for the maxValues use case in the save chain; it does nothing.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

object SaveValuesMaxValuesDone : () -> Unit {
    override fun invoke() {

    }
}
