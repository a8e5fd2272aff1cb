/*
 * Starts reading the auto shower-off values for the shower and profile that the list marks as
 * selected. It stores the faucet flag in the shared isFaucet ref and passes the selected shower to
 * the view. If that shower is available and has a selected profile, it clears
 * presenter.isOrderResponded, arms a one-shot timeout and sends one read order. A faucet reads two
 * registers at maxTempHome, while any other shower reads four registers at its profile's
 * maxTempUsers entry. Each handler receives this object.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.Utils
import com.drabelia.utils.comunication_protocol.maxTempHome
import com.drabelia.utils.comunication_protocol.maxTempUsers
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class AutoShowerOffShowersCallback(
    override val presenter: ShowerSettingsPresenter,
    private val isFaucet: Ref.BooleanRef,
    override val ipAddress: String,
    override val finalizeMaxValuesFlow: (Int, Int, Int, Int, Int, Int, Int) -> Unit,
) : (ArrayList<ShowerModel>) -> Unit, AutoOffLoader {
    override fun invoke(showers: ArrayList<ShowerModel>) {
        // Stays -1 unless a selected profile is found; if several are selected, the last one in
        // list order wins.
        var selectedProfileIndex = -1
        showers.forEach { shower ->
            if (shower.isSelected) {
                isFaucet.element = shower.isFaucet()
                presenter.view?.setSelectedShower(shower)
                // forEach is inline, so this return exits invoke itself; an unavailable selected
                // shower therefore sends no order and arms no timeout.
                if (!shower.isAvailable) return
                shower.profiles.forEach { profile ->
                    if (profile.isSelected) selectedProfileIndex = profile.index
                }
            }
        }
        if (selectedProfileIndex == -1) return

        presenter.isOrderResponded = false
        val timer = Timer()
        val timeoutTask = AutoShowerOffTimeoutTask(this)
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    try {
                        timeoutTask.run()
                    } finally {
                        // Cancelling in finally ends the timer's thread after its single run, even
                        // if the timeout task throws.
                        timer.cancel()
                    }
                }
            },
            Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS
        )

        if (isFaucet.element) {
            presenter.sendOrder(
                maxTempHome,
                registers = 2,
                mIpAddress = ipAddress,
                disposeAfterFirstResult = true,
                successFunc = MaxTempHandler(this),
                errorFunc = AutoOffResponseHandler(this)
            )
        } else {
            // profile.index is used directly as the position in maxTempUsers, so it must be within
            // that list's bounds.
            presenter.sendOrder(
                maxTempUsers[selectedProfileIndex],
                registers = 4,
                mIpAddress = ipAddress,
                disposeAfterFirstResult = true,
                successFunc = AutoOffValuesHandler(this),
                errorFunc = AutoOffFallbackHandler(this)
            )
        }
    }
}
