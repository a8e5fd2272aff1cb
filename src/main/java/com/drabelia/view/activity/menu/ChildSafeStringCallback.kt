/*
 * String handler function object that ignores the message passed to it.
 */
package com.drabelia.view.activity.menu

object ChildSafeStringCallback: (String) -> Unit {
    override fun invoke(message: String) {
        /* do nothing */
    }
}
