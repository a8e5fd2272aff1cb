package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.utils.comunication_protocol.getGlassFill

class  AutoShowerOffPauseCallback

    internal constructor( private val outer:AutoShowerOffInner, private  val maxShowerTime: ArrayList<Int>) : Function1<ArrayList<Int>, Unit> {

    override fun invoke(pauseTime: ArrayList<Int>) {
        // Set before the order is sent, so the pending timeout task stays silent while it runs.
        outer.outer.outer.isOrderResponded = true
                try {
                    outer.outer.outer.sendOrder(getGlassFill(),
                            0, false, 4,
                            0, outer. outer.mIpAddress, true,
                            {
                                outer.outer.outer.view?.hideProgress()
                                outer.outer.outer.isOrderResponded = true
                                outer.outer.outer.maxValues.execute(
                                        onSuccess = {},
                                onError = {},
                                onComplete = {},
                                params = MaxValuesUseCase.Params(
                                        (outer.maxTemp[0] as Int) / 10,
                                        (outer.maxTemp[1] as Int) / 10,
                                                pauseTime[0] as Int,
                                                maxShowerTime[0] as Int,
                                                (it[2] as Int) / 10,
                                                (it[3] as Int) / 10))

                                // The argument order differs from Params: maxTemp[1] comes before
                                // maxTemp[0], and it[0] is passed undivided.
                                outer.outer.func(
                                    maxShowerTime[0], pauseTime[0],
                                        (outer.maxTemp[1] as Int) / 10,
                                        (outer.maxTemp[0] as Int) / 10,
                                        it[0],
                                        (it[2] as Int) / 10,
                                        (it[3] as Int) / 10)
                            },
                            {
                                // If the order fails, the last stored max values are used instead,
                                // with -1 in the fifth slot where it[0] would go.
                                outer.outer.outer.isOrderResponded = true
                                outer.outer.outer.maxValues.execute({
                                        outer.outer.outer.view?.hideProgress()
                                        outer.outer. func(
                                                it.autoOff,
                                                it.pauseTime,
                                                it.maxFlow,
                                                it.maxTemp,
                                                -1,
                                                it.highFlow,
                                                it.ecoFlow) },
                                        {
                                                // If the stored values also fail, the view shows the
                                                // get timeout error.
                                                outer.outer.outer.view?.hideProgress()
                                                outer.outer.outer.view?.onTimeOutGetError()
                                        })
                            })
                } catch (e: Exception) {

                }
    }
}
