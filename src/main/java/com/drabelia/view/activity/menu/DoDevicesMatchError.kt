/*
 * Singleton callback taking a Throwable; it accepts the error without side effects.
 */
package com.drabelia.view.activity.menu

internal object DoDevicesMatchError: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }

}
