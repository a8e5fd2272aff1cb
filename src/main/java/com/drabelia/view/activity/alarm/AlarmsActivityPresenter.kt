/*
 * Presenter for the alarms screen that runs AlarmsUseCase with Params(false) and hands the
 * resulting list to the caller's callback.
 */
package com.drabelia.view.activity.alarm

import android.widget.Toast

import com.drabelia.domain.models.AlarmModel
import com.drabelia.domain.usecase.AlarmsUseCase
import com.drabelia.view.base.activity.BasePresenter

class AlarmsActivityPresenter(
    val view: AlarmsActivityContract.View,
    private val alarmsUseCase: AlarmsUseCase
) : BasePresenter(view), AlarmsActivityContract.UserActionsListener {

    override fun onReady() {
    }

    override fun getAlarms(func: (ArrayList<AlarmModel>) -> Unit) {
        alarmsUseCase.execute({
            func(it)
        }, {
            // On failure only a short toast is shown and func is never called; the third callback
            // does nothing.
            Toast.makeText(view.activity, "error", Toast.LENGTH_SHORT).show()
        }, {}, AlarmsUseCase.Params(false))
    }
}
