/*
 * Singleton no-argument callback; invoking it has no effect at all.
 */
package com.drabelia.view.activity.menu

internal object UpdateShowerNameCompleteHandler : () -> Unit {
    override fun invoke() {
        //Not implemented
    }
}
