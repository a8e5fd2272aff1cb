/*
 * Singleton callback taking a Throwable; the error it receives is ignored.
 */
package com.drabelia.view.activity.menu

internal object UpdateShowerNameErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        //Not implemented
    }
}
