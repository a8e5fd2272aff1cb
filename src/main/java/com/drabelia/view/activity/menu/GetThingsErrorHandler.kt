/*
 * Singleton callback taking a Throwable; the error it receives is ignored.
 */
package com.drabelia.view.activity.menu

internal object GetThingsErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        //Not implemented
    }
}
