/*
 * Defines the contract between the shower-selection screen and its presenter. The presenter
 * fetches discovered or linked devices using a token and reports them through the view's success
 * or error callback, then persists the chosen shower, profile or shower list.
 */
package com.drabelia.view.activity.menu.selectshower

import android.content.Context

import com.drabelia.domain.models.ShowerModel
import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

interface SelectShowerContract {
    interface View : BaseViewContract {
        fun onMatchedDevicesSuccess(devices: ArrayList<ShowerModel>)

        fun onMatchedDevicesError()
    }

    interface UserActionsListener : BasePresenterContract {
        fun startDevicesUpdates()

        fun getDiscoveredDevices(token: String, context: Context)

        fun getLinkedDevices(token: String, context: Context)

        fun onPause()

        fun onDestroy()

        /**
         * Unlike saveShowers, the error callback here receives a String message.
         */
        fun saveSelectedProfile(shower: ShowerModel?, token: String, func: () -> Unit, errorFunc: (String) -> Unit)

        fun saveSelectedShower(shower: ShowerModel, func: () -> Unit)

        fun saveShowers(showers: ArrayList<ShowerModel>?, token: String, successFunc: (showers: ArrayList<ShowerModel>) -> Unit, errorFunc: () -> Unit)

        fun setShowerUser(mSelectedDevice: ShowerModel?, hashedUser: String)

    }
}
