/*
 * Does nothing when called; it fills a required completion-callback slot.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

internal object EmptyCompleteHandler : () -> Unit {
    override fun invoke() {}
}
