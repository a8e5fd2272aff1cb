/*
 * Function object taking no arguments; invoking it has no effect whatsoever.
 */
package com.drabelia.view.activity.menu

object ChildSafeDoneCallback: () -> Unit {
    override fun invoke() {
        /* do nothing */
    }
}
