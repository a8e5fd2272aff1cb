/*
 * Defines how the profile-selection screen talks to its presenter. View adds nothing to
 * BaseViewContract. UserActionsListener reports the results of saving showers and the selected
 * profile through success and error lambdas.
 */
package com.drabelia.view.activity.menu.selectshower.selectprofile

import com.drabelia.domain.models.ShowerModel
import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

import java.util.ArrayList

interface SelectProfileContract  {
    interface View : BaseViewContract {
    }

    interface UserActionsListener : BasePresenterContract {
        fun saveShowers(showers: ArrayList<ShowerModel>?, token: String, successFunc: (ArrayList<ShowerModel>) -> Unit, errorFunc:  (Throwable) -> Unit)
        fun setShowerUser(mSelectedDevice: ShowerModel?, hashedUser: String)
        fun saveSelectedProfile(shower: ShowerModel?, token: String, func:  () -> Unit, errorFunc:  (String) -> Unit)
        fun onDestroy()
    }
}
