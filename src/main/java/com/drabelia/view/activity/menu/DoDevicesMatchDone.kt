/*
 * Singleton no-argument callback; calling invoke has no observable effect.
 */
package com.drabelia.view.activity.menu

internal object DoDevicesMatchDone : () -> Unit {
    override fun invoke() {
    }
}
