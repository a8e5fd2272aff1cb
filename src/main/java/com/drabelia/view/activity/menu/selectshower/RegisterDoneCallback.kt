/*
 * Completion callback for registering a shower; it does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal object RegisterDoneCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
