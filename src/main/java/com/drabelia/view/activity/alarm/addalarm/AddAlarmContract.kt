/*
 * Declares the view and presenter roles of the add-alarm screen; each adds nothing to its base
 * contract.
 */
package com.drabelia.view.activity.alarm.addalarm

import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

interface AddAlarmContract {
    interface View : BaseViewContract

    interface UserActionsListener : BasePresenterContract
}
