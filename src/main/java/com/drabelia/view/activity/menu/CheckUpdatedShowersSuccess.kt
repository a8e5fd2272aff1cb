/*
 * Singleton callback receiving a ShowerModel list; invoking it leaves the list untouched.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ShowerModel

internal object CheckUpdatedShowersSuccess : (ArrayList<ShowerModel>) -> Unit {
    override fun invoke(data: ArrayList<ShowerModel>) {
    }
}
