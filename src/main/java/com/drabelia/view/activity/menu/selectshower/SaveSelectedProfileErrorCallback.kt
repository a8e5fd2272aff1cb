/*
 * Passes a failed profile save to errorFunc, using an empty string when the throwable has no
 * message.
 */
package com.drabelia.view.activity.menu.selectshower

class SaveSelectedProfileErrorCallback(
    private val parent: SaveSelectedProfileCallback
) : (Throwable) -> kotlin.Unit {
    override fun invoke(it: Throwable) = parent.errorFunc(it.message ?: "")
}
