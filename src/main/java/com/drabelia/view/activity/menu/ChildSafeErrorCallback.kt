/*
 * Error handler function object that ignores the Throwable it is given.
 */
package com.drabelia.view.activity.menu

object ChildSafeErrorCallback: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        /* do nothing */
    }
}
