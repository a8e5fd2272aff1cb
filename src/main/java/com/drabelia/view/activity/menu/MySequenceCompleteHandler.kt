/*
 * No-argument callback; invoking it has no effect at all.
 */
package com.drabelia.view.activity.menu

internal object MySequenceCompleteHandler:()->Unit {

    override fun invoke() {
    }
}
