/*
 * Singleton callback taking a Throwable; invoking it has no effect.
 */
package com.drabelia.view.activity.menu

internal object CheckUpdatedShowersFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
