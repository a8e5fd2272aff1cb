/*
 * Callback that scans a shower list and stores the shower flagged as selected in a shared
 * reference.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.ShowerModel

import kotlin.jvm.internal.Ref

internal class DoDevicesMatchSelectedFinder(private val mSelectedShower: Ref.ObjectRef<ShowerModel?>) :
    (ArrayList<ShowerModel>) -> Unit {
    override fun invoke(showers: ArrayList<ShowerModel>) {
        // The last selected shower wins; if none is selected, the previous value stays.
        for (shower in showers) {
            if (shower.isSelected) {
                mSelectedShower.element = shower
            }
        }
    }
}
