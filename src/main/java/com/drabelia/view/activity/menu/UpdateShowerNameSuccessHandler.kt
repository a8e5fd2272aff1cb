/*
 * Singleton Boolean callback; the success flag it receives is ignored.
 */
package com.drabelia.view.activity.menu

internal object UpdateShowerNameSuccessHandler : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        //Not implemented
    }
}
