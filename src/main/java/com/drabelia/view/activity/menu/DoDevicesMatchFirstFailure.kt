/*
 * Singleton callback taking a Throwable; invoking it returns without side effects.
 */
package com.drabelia.view.activity.menu

internal object DoDevicesMatchFirstFailure: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }

}
