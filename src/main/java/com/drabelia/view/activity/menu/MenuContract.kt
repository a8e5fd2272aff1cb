/*
 * Declares the contract between the menu screen and whatever handles its user actions. View lists
 * what can be shown or triggered on screen, and UserActionsListener lists lifecycle hooks and data
 * requests coming from that screen.
 */
package com.drabelia.view.activity.menu

import android.content.Context
import com.drabelia.domain.models.ShowerModel
import com.drabelia.view.base.activity.BaseViewContract

interface MenuContract {

    interface View : BaseViewContract {
        fun updateHome()
        fun setToolbarIcon()
        fun setToolbarIconWithAlert()
        fun setProfileAvatar(avatarIndex: Int, profileIndex: Int)
        fun showProfileBottomSheet()
        fun showShowersBottomSheet()
        fun setSelectedShower(showerModel: String?)
        fun doLogout(isTokenInvalid: Boolean)
    }

    interface UserActionsListener  {
        fun onCreate()
        /**
         * The return type is nullable, so callers must handle the case where no shower is
         * available.
         */
        fun getCurrentShower(): ShowerModel?
        fun onResume(token: String, thingId: String, context: Context)
        fun getToken(): String?
        fun deleteCache()
        fun deleteMaxValuesCache()
        fun updateAvatar()
    }
}
