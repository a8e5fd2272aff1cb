/*
 * Singleton no-argument callback whose invocation leaves every state unchanged.
 */
package com.drabelia.view.activity.menu

internal object GetUserCustomDataCompleteHandler : () -> Unit {
        override fun invoke() {
            //Not implemented
        }
    }
