/*
 * Callback that takes a Throwable and does nothing with it.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

object AutoShowerOffErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
