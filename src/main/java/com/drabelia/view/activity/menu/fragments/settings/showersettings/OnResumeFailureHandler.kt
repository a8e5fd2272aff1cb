/*
 * Failure callback that takes a Throwable and ignores it.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

object OnResumeFailureHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
