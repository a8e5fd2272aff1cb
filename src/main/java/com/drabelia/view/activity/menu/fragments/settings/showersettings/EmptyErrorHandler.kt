/*
 * Accepts a Throwable and discards it, giving callers a do-nothing error callback.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

internal object EmptyErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
