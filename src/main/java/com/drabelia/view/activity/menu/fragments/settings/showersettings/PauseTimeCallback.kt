/*
 * Third link in the auto-off read chain: it holds the max temperature list, receives the max
 * shower time list, requests the pause time, and passes all three on to
 * AutoShowerOffPauseCallback. If the request fails, it falls back to the stored max values and
 * hides progress on either outcome.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.utils.comunication_protocol.pauseTimeHome

/**
 * Handles the max shower time response and requests the pause time.
 * On error, the stored max values are passed to 'finalizeMaxValuesFlow'.
 */
internal class PauseTimeCallback(
    private val parent: AutoOffLoader,
    private val maxTemp: ArrayList<Int>
) : (ArrayList<Int>) -> Unit {
    override fun invoke(maxShowerTime: ArrayList<Int>) {
        // Both earlier lists are passed on as they are, so AutoShowerOffPauseCallback receives
        // them in the order they were read.
        parent.presenter.sendOrder(
            request = pauseTimeHome, registers = 1,
            mIpAddress = parent.ipAddress, disposeAfterFirstResult = true,
            successFunc = AutoShowerOffPauseCallback(parent, maxTemp, maxShowerTime),
            errorFunc = { _ ->
                parent.presenter.apply {
                    // Set before the lookup, whichever callback then runs.
                    isOrderResponded = true
                    maxValues.execute(
                        {
                            this@PauseTimeCallback.parent.presenter.view?.hideProgress()
                            this@PauseTimeCallback.parent.finalizeMaxValuesFlow?.invoke(it.autoOff, it.pauseTime, it.maxFlow, it.maxTemp, -1, it.highFlow, it.ecoFlow)
                        },
                        {
                            this@PauseTimeCallback.parent.presenter.view?.hideProgress()
                            this@PauseTimeCallback.parent.presenter.view?.onTimeOutGetError()
                        }
                    )
                }
            }
        )
    }
}
