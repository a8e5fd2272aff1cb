/*
 * Presenter for the add-alarm view. It holds the view and an AlarmsUseCase, and its onReady does
 * nothing.
 */
package com.drabelia.view.activity.alarm.addalarm

import com.drabelia.domain.usecase.AlarmsUseCase
import com.drabelia.view.base.activity.BasePresenter

class AddAlarmPresenter(
    val view: AddAlarmContract.View,
    private val alarmsUseCase: AlarmsUseCase
) : BasePresenter(view), AddAlarmContract.UserActionsListener {

    override fun onReady() {
    }
}
