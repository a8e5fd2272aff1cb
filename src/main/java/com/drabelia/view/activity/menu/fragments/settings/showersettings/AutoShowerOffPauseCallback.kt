/*
 * Completes the auto shower off read once the pause time arrives, combining it with earlier
 * maximum temperature and shower time lists. It marks the shared presenter answered and sends the
 * getGlassFill order to parent.ipAddress. The first callback stores merged values through
 * maxValues and passes them to parent.finalizeMaxValuesFlow; the second loads stored values
 * instead, or shows a timeout error if that fails.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.utils.comunication_protocol.getGlassFill

class  AutoShowerOffPauseCallback

    /**
     * Only maxTemp[0], maxTemp[1] and maxShowerTime[0] are read, so those entries must exist.
     */
    internal constructor( private val parent: AutoOffLoader, private val maxTemp: ArrayList<Int>, private  val maxShowerTime: ArrayList<Int>) : Function1<ArrayList<Int>, Unit> {

    override fun invoke(pauseTime: ArrayList<Int>) {
        parent.presenter.isOrderResponded = true
                try {
                    parent.presenter.sendOrder(getGlassFill(),
                            0, false, 4,
                            0, parent.ipAddress, true,
                            {
                                parent.presenter.view?.hideProgress()
                                parent.presenter.isOrderResponded = true
                                // Integer division by 10 truncates, so 385 becomes 38; it[2] and
                                // it[3] come from the order's reply list.
                                parent.presenter.maxValues.execute(
                                        OnNext = {},
                                OnError = {},
                                OnComplete = {},
                                params = MaxValuesUseCase.Params(
                                        maxTemp[0] / 10,
                                        maxTemp[1] / 10,
                                                pauseTime[0],
                                                maxShowerTime[0],
                                                it[2] / 10,
                                                it[3] / 10))

                                // maxTemp[1] / 10 and maxTemp[0] / 10 fill the slots the second
                                // callback gives maxFlow and maxTemp, reversing the Params order
                                // above.
                                parent.finalizeMaxValuesFlow?.invoke(
                                    maxShowerTime[0], pauseTime[0],
                                        maxTemp[1] / 10,
                                        maxTemp[0] / 10,
                                        it[0],
                                        it[2] / 10,
                                        it[3] / 10)
                            },
                            {
                                parent.presenter.isOrderResponded = true
                                parent.presenter.maxValues.execute({
                                        parent.presenter.view?.hideProgress()
                                        // -1 goes in the slot the first callback fills with it[0],
                                        // as this path reads no reply list.
                                        parent.finalizeMaxValuesFlow?.invoke(
                                                it.autoOff,
                                                it.pauseTime,
                                                it.maxFlow,
                                                it.maxTemp,
                                                -1,
                                                it.highFlow,
                                                it.ecoFlow) },
                                        {
                                                parent.presenter.view?.hideProgress()
                                                parent.presenter.view?.onTimeOutGetError()
                                        })
                            })
                } catch (e: Exception) {

                }
    }
}
