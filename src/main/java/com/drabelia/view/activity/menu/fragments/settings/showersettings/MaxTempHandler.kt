/*
 * Continues the auto-off read once the max temperature list arrives: it asks the device for the
 * max shower time and passes both lists on to PauseTimeCallback. If that request fails, the error
 * is not inspected and the stored max values are used instead.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.utils.comunication_protocol.maxShowerTimeHome

/**
 * Handles the max temperature response and requests the max shower time.
 * On error, the stored max values are passed to 'finalizeMaxValuesFlow'.
 */
internal class MaxTempHandler(
    private val parent: AutoOffLoader
) : (ArrayList<Int>) -> Unit {
    override fun invoke(maxTemp: ArrayList<Int>) {
        // Reads one register from parent.ipAddress with disposeAfterFirstResult set, and maxTemp
        // is passed unchanged into the next callback.
        parent.presenter.sendOrder(
            request = maxShowerTimeHome, registers = 1,
            mIpAddress = parent.ipAddress, disposeAfterFirstResult = true,
            successFunc = PauseTimeCallback(parent, maxTemp),
            errorFunc = { _ ->
                parent.presenter.apply {
                    isOrderResponded = true
                    maxValues.execute(
                        {
                            this@MaxTempHandler.parent.presenter.view?.hideProgress()
                            this@MaxTempHandler.parent.finalizeMaxValuesFlow?.invoke(it.autoOff, it.pauseTime, it.maxFlow, it.maxTemp, -1, it.highFlow, it.ecoFlow)
                        },
                        {
                            this@MaxTempHandler.parent.presenter.view?.hideProgress()
                            this@MaxTempHandler.parent.presenter.view?.onTimeOutGetError()
                        }
                    )
                }
            }
        )
    }
}
