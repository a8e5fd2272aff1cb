/*
 * Singleton no-argument callback whose invoke body performs no action.
 */
package com.drabelia.view.activity.menu

internal object GetAlarmsLogDone : () -> Unit {
    override fun invoke() {

    }
}
