/*
 * Takes the shower list, finds the selected shower and its selected profile, and writes the
 * maximum temperature and flow registers to the device at mIpAddress. A faucet gets a two-register
 * write starting at maxTempHome. A shower gets a four-register write that adds auto shower and
 * pause time, starting at the maxTempUsers entry for the profile. The success and error callbacks
 * are given this object so they can reach the presenter and the saved values.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.comunication_protocol.maxTempHome
import com.drabelia.utils.comunication_protocol.maxTempUsers
import kotlin.jvm.internal.Ref

class SaveValuesSelectionLambda(val presenter: ShowerSettingsPresenter, val isFaucet: Ref.BooleanRef, val maxTemp: Int, val maxFlow: Int, val mIpAddress: String, val autoShower: Int, val pauseTime: Int, val highFlow: Int, val ecoFlow: Int) : (ArrayList<ShowerModel>) -> Unit {
    override fun invoke(it: ArrayList<ShowerModel>) {
        presenter.view?.showProgress()
        // Stays -1 unless a selected shower has a selected profile; if several profiles are
        // selected, the last one in the list wins.
        var profile = -1
        it.forEach { shower ->
            if (shower.isSelected) {
                isFaucet.element = shower.isFaucet()
                presenter.view?.setSelectedShower(shower)
                if (!shower.isAvailable) { // Not available
                    return
                }
                shower.profiles.forEach { profileModel ->
                    if (profileModel.isSelected) {
                        profile = profileModel.index
                    }
                }
            }
        }
        if (profile == -1) { // No profile detected
            return
        }

        if (isFaucet.element) { // It's a faucet
            val listOfRegisters = arrayListOf<Int>(maxTemp, maxFlow)
            presenter.writeMultipleRegisters(maxTempHome, listOfRegisters, 2, mIpAddress, SaveValuesPauseStep(this), SaveValuesAutoShowerError(this))
        } else { // Shower
            val listOfRegisters = arrayListOf<Int>(maxTemp, maxFlow, autoShower, pauseTime)
            // profile indexes maxTempUsers, so it has to fall within that list's range.
            presenter.writeMultipleRegisters(maxTempUsers[profile], listOfRegisters, 4, mIpAddress, SaveValuesUserSuccessLambda(this), SaveValuesUserErrorLambda(this))
        }
    }
}
