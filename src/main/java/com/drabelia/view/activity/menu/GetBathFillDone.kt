/*
 * Singleton no-argument callback; calling invoke returns without side effects.
 */
package com.drabelia.view.activity.menu

internal object GetBathFillDone : () -> Unit {
    override fun invoke() {
    }
}
