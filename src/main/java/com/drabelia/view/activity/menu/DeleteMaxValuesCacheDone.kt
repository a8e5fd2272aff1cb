/*
 * Singleton no-argument callback whose invoke body performs no action.
 */
package com.drabelia.view.activity.menu

internal object DeleteMaxValuesCacheDone : () -> Unit {
    override fun invoke() {
    }
}
