/*
 * Singleton no-argument callback passed as the completion handler; it does nothing.
 */
package com.drabelia.view.activity.menu

internal object SendOrderCompleteHandler : () -> Unit {
    override fun invoke() {
        //Not implemented
    }
}
