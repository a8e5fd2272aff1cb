/*
 * Singleton no-op that takes a Throwable and ignores it.
 */
package com.drabelia.view.activity.menu.selectshower

internal object SetShowerUserErrorHandler: (Throwable) -> Unit {

    override fun invoke(error: Throwable) {

    }
}
