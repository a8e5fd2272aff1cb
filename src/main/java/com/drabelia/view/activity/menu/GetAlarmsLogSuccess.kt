/*
 * Singleton callback receiving a LogEntity array; invoking it leaves the array untouched.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.LogEntity

internal object GetAlarmsLogSuccess : (Array<LogEntity>) -> Unit {
    override fun invoke(data: Array<LogEntity>) {
    }
}
