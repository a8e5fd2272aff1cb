/*
 * Singleton callback taking a Throwable; the error causes no side effects.
 */
package com.drabelia.view.activity.menu

internal object GetBathFillFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
