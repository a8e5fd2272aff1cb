/*
 * Completion callback with an empty body; invoking it does nothing.
 */
package com.drabelia.view.activity.menu

internal object MaxTempCompleteHandler:()->Unit {

    override fun invoke() {
    }
}
