/*
 * Error callback that takes a Throwable and ignores it.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

object OnResumeErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
