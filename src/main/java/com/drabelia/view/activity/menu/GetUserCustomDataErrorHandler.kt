/*
 * Singleton Throwable callback; the error passed in is discarded without effect.
 */
package com.drabelia.view.activity.menu

internal object GetUserCustomDataErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        //Not implemented
    }
}
