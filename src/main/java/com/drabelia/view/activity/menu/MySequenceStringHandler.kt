/*
 * Accepts a String and discards it without any action.
 */
package com.drabelia.view.activity.menu

internal object MySequenceStringHandler:(String)->Unit {

    override fun invoke(p1: String) {
    }
}
