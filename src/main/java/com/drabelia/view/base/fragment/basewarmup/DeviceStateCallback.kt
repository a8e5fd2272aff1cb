/*
 * On a device-state error, ignores the error text and asks the presenter for showers. It passes a
 * fresh holder with no shower selected.
 */
package com.drabelia.view.base.fragment.basewarmup

import com.drabelia.domain.models.ShowerModel

import kotlin.jvm.internal.Ref

class DeviceStateCallback(private val owner: BaseWarmupFragmentNew) : (String) -> Unit
{
    override fun invoke(p1: String)
    {
        val selectedShower = Ref.ObjectRef<ShowerModel?>()
        selectedShower.element = null
        owner.mPresenter.getShowers(DeviceStateShowersCallback(owner, selectedShower))
    }
}
