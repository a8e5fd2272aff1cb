/*
 * Takes an array of LogEntity values and discards it unread.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.LogEntity

internal object MaintenancesLogSuccessHandler:(Array<LogEntity>)->Unit {

    override fun invoke(maintenances: Array<LogEntity>) {
    }
}
