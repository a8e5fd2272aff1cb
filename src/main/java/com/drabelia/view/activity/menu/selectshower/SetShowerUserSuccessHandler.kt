/*
 * Singleton no-op that takes a Boolean response and ignores it.
 */
package com.drabelia.view.activity.menu.selectshower

internal object SetShowerUserSuccessHandler: (Boolean) -> Unit {

    override fun invoke(response: Boolean) {

    }
}
