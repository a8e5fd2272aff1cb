/*
 * MVP contract for the alarms screen: View adds nothing to BaseViewContract, and the listener side
 * delivers alarms through a callback passed to getAlarms.
 */
package com.drabelia.view.activity.alarm

import com.drabelia.domain.models.AlarmModel
import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

interface AlarmsActivityContract {
    interface View: BaseViewContract

    interface UserActionsListener : BasePresenterContract {
        fun getAlarms(func: (ArrayList<AlarmModel>) -> Unit)
    }
}
