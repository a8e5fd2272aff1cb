/*
 * Pairs the bath screen's view callbacks for progress and for read and save timeouts with a
 * presenter contract that adds nothing to the shared edit-parameters contract.
 */
package com.drabelia.view.activity.menu.fragments.experiences.bathfill.editparameters

import com.drabelia.view.base.fragment.BaseFragmentContract
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParemetersPresenterContract

/**
 * Defines the user actions.
 */
interface EditParametersBathContract {
    interface View : BaseFragmentContract {
        fun showProgress()
        fun hideProgress()
        fun onTimeOutGetError()
        fun onTimeOutSaveError()
    }

    interface UserActionsListener : BaseEditParemetersPresenterContract
}
