/*
 * Done callback that takes no arguments and does nothing.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

object SaveValuesLastMaxValuesDone : () -> Unit {
    override fun invoke() {
    }
}
