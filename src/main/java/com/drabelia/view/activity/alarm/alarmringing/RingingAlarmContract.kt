/*
 * Declares a view contract with no members of its own and a listener whose startWarmup takes a
 * Context and an Int callback.
 */
package com.drabelia.view.activity.alarm.alarmringing

import android.content.Context
import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

interface RingingAlarmContract {
    interface View : BaseViewContract

    interface UserActionsListener : BasePresenterContract {
        fun startWarmup(mContext: Context, func: (Int) -> Unit)
    }
}
