/*
 * Singleton no-argument callback whose invoke returns immediately without side effects.
 */
package com.drabelia.view.activity.menu

internal object DoDevicesMatchFirstDone : () -> Unit {
    override fun invoke() {
    }
}
