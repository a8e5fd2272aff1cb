/*
 * No-argument callback whose body is empty, so nothing happens.
 */
package com.drabelia.view.activity.menu

internal object MaintenancesLogCompleteHandler:()->Unit {

    override fun invoke() {
    }
}
