/*
 * Singleton callback taking a Throwable; invoking it changes no state.
 */
package com.drabelia.view.activity.menu

internal object DeleteMaxValuesCacheFailure : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
