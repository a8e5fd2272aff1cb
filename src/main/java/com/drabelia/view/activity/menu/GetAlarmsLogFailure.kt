/*
 * Singleton callback taking a Throwable; invoking it changes no state.
 */
package com.drabelia.view.activity.menu

internal object GetAlarmsLogFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

    }
}
