/*
 * Singleton no-argument callback; invoking it changes no state and returns.
 */
package com.drabelia.view.activity.menu

internal object CheckUpdatedShowersDone : () -> Unit {
    override fun invoke() {
    }
}
