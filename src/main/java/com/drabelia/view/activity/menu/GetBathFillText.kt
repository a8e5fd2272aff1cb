/*
 * Singleton callback taking a String named showerUuid; invoking it has no effect.
 */
package com.drabelia.view.activity.menu

internal object GetBathFillText: (String) -> Unit {
    override fun invoke(showerUuid: String) {

    }

}
