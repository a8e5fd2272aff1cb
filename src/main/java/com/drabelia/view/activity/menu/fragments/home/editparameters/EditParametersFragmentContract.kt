/*
 * Declares the contract of the edit-parameters screen: a view for progress and read/save timeouts,
 * and a presenter that extends the shared edit-parameters contract with a callback of four Ints.
 */
package com.drabelia.view.activity.menu.fragments.home.editparameters

import com.drabelia.view.base.fragment.BaseFragmentContract
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParemetersPresenterContract

interface EditParametersFragmentContract {

    interface View : BaseFragmentContract {
        fun hideProgress()
        fun onTimeOutGetError()
        fun onTimeOutSaveError()
        fun showProgress()
    }

    interface  UserActionsListener : BaseEditParemetersPresenterContract {
        /**
         * EditParametersFragment reads the first Int as the temperature maximum and the second as
         * the flow maximum.
         */
        fun getLocalMaxValues(func: (Int, Int, Int, Int) -> Unit)
    }

}
