/*
 * Defines the contract for the shower settings screen: the listener takes lifecycle events and
 * device requests addressed by IP, and answers through the view's progress, selected-shower,
 * data-refresh, save-result and timeout callbacks.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.models.ShowerModel
import com.drabelia.view.base.fragment.BaseFragmentContract

interface ShowerSettingsContract {
    interface View: BaseFragmentContract {
        fun hideProgress()
        fun showProgress()
        fun setSelectedShower(shower: ShowerModel)
        fun updateData()
        fun onSaveValuesSuccess()
        fun onSaveValuesError()
        fun onTimeOutGetError()
        fun onTimeOutSaveError()
    }

    interface UserActionsListener {
        fun onResume(func: (Int, Int, Int, Int, Int, Int) -> Unit)
        fun onPause()
        fun onDestroy()
        fun getAutoShowerOff(
                mIpAddress: String,
                func: (Int, Int, Int, Int, Int, Int, Int) -> Unit
        )

        /**
         * isFaucet defaults to false, so callers saving shower values may omit it.
         */
        fun saveValues(
                mIpAddress: String,
                isFaucet: Boolean = false,
                maxTemp: Int,
                maxFlow: Int,
                pauseTime: Int,
                autoShower: Int,
                highFlow: Int,
                ecoFlow: Int
        )
    }
}
