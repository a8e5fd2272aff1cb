package com.drabelia.view.activity.menu

import com.drabelia.domain.mappers.ModelMapper
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.utils.getSerialNumber

import java.util.TreeMap

import kotlin.jvm.internal.Ref

/**
 * Merges the linked devices with the discovered ones and stores the result sorted by serial number.
 */
internal class DoDevicesMatchHandler(
    private val presenter: MenuPresenter,
    private val mSelectedShower: Ref.ObjectRef<ShowerModel?>
) : (ArrayList<String>) -> Unit {

    /**
     * matchedSerialNumbers is only forwarded to ModelMapper.parseMatchedShower for each linked
     * device.
     */
    override fun invoke(matchedSerialNumbers: ArrayList<String>) {
        // Check both lists are not null and they have data
        val matchedDevices: ArrayList<ShowerModel> = arrayListOf()
        presenter.mLinkedDevices?.let { linkedDevices ->
            if (linkedDevices.isNotEmpty()) {
                linkedDevices.forEach { linkedDevice ->

                    // Without discovered devices nothing else is done
                    val discoveredDevices = presenter.mDiscoveredDevices ?: return
                    var matchedForDevice = false

                    // Find if any discovered device match the linked device
                    for (discoveredDevice in discoveredDevices) {
                        // An exception while comparing or parsing skips only this pair; the other
                        // discovered devices are still tried.
                        try {
                            if (discoveredDevice.getSerialNumber() == linkedDevice.value.getSerialNumber()) {
                                // Match found
                                val matchedShower =
                                        // Try to add this matched device as a ShowerModel
                                        ModelMapper.parseMatchedShower(linkedDevice, discoveredDevice, matchedSerialNumbers)
                                // Set available
                                matchedShower.isAvailable = true
                                // Check if the device already exists in the matched devices list
                                var existingShowerIndex = -1
                                // The whole list is scanned, so the last entry with this serial is
                                // the one replaced.
                                for (index in matchedDevices.indices) {
                                    if (matchedDevices[index].getSerialNumber() == discoveredDevice.getSerialNumber()) {
                                        existingShowerIndex = index
                                    }
                                }

                                if (existingShowerIndex != -1) {
                                    // Shower found, replace it
                                    matchedDevices.removeAt(existingShowerIndex)
                                    matchedDevices.add(matchedShower)
                                } else {
                                    // New shower, add it
                                    matchedDevices.add(matchedShower)
                                }
                                // Match found, set flag
                                matchedForDevice = true
                            }
                        } catch (e: Exception) {
                            // No match found
                        }
                    }
                    // If parsing fails here too, the linked device is left out entirely.
                    if (!matchedForDevice) {
                        // No match found add this shower model (not available)
                        try {
                            matchedDevices.add(ModelMapper.parseMatchedShower(linkedDevice, null, matchedSerialNumbers))
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
        presenter.mDiscoveredDevices?.let {
            // Add the rest of the discovered devices without match
            if (it.isNotEmpty()) {
                for (discoveredDevice in it) {
                    var match = false
                    // Linked entries are compared as well, so a discovered device sharing a linked
                    // serial is never added twice.
                    for (matchedDevice in matchedDevices) {
                        if (matchedDevice.getSerialNumber() == discoveredDevice.getSerialNumber()) {
                            match = true
                        }
                    }
                    if (!match) {
                        matchedDevices.add(discoveredDevice)
                    }
                }
            }
        }

        // With an empty list the use case is not called at all.
        if (matchedDevices.isNotEmpty()) {
            // Restore the previous shower selected.
            val newDevicesHasDataTree =
                    TreeMap<String, ShowerModel>()
            for (showerMatch in matchedDevices) {
                // Selection is cleared first, so only the previously selected serial is selected
                // again; if it is gone, none is.
                showerMatch.isSelected = false
                mSelectedShower.element?.let {
                    if (it.getSerialNumber() == showerMatch.getSerialNumber()) {
                        showerMatch.isSelected = true
                    }
                }
                // Keyed by serial, so duplicates collapse to the last one and values come out in
                // string order, e.g. "A10" before "A9".
                newDevicesHasDataTree[showerMatch.getSerialNumber()] = showerMatch
            }
            // Only success continues, by loading the selected profile; failures are ignored.
            presenter.showersUseCase.execute(OnNext = {
                presenter.getSelectedProfile {
                }
            }, OnError = {
            }, OnComplete = {
            }, params = ShowersUseCase.Params(ArrayList(newDevicesHasDataTree.values)))
        }
    }

}
