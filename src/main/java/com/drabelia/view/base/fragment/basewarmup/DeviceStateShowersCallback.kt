/*
 * Stores the fetched shower list on the owner and finds the selected shower. It then chooses on
 * the UI thread which device-state error to show.
 */
package com.drabelia.view.base.fragment.basewarmup

import com.drabelia.domain.models.ShowerModel

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DeviceStateShowersCallback(private val owner: BaseWarmupFragmentNew, private val selectedShower: Ref.ObjectRef<ShowerModel?>) : (ArrayList<ShowerModel>) -> Unit
{
    override fun invoke(p1: ArrayList<ShowerModel>)
    {
        owner.showers = p1
        if (!owner.showers.isEmpty())
        {
            // If several showers are marked selected, the last one in list order wins.
            owner.showers.forEach { if (it.isSelected) selectedShower.element = it }
        }

        // An empty list or no selected shower is reported as offline.
        if (selectedShower.element == null)
        {
            owner.activity?.runOnUiThread { owner.setDeviceStateErrorState(true) }
        }
        else
        {
            if (!selectedShower.element!!.isAvailable)
                owner.activity?.runOnUiThread { owner.setDeviceStateErrorState(true) }
            // Shower still available: show the error only after repeated failures
            else if (owner.mCounterError < 2)
                ++owner.mCounterError
            else
            {
                owner.activity?.runOnUiThread { owner.setDeviceStateErrorState(false) }
                owner.mCounterError = 0
            }
        }
    }
}
