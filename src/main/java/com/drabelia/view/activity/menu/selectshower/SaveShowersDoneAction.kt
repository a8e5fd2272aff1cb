/*
 * Singleton no-op: invoking it takes no arguments and does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal object SaveShowersDoneAction: () -> Unit {

    override fun invoke() {

    }
}
