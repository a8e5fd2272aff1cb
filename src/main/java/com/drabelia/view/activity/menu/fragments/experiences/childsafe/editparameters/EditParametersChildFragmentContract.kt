/*
 * Pairs a view contract that shows or hides progress and reports separate timeouts for getting and
 * saving with a presenter contract that adds nothing to the shared edit-parameters contract.
 */
package com.drabelia.view.activity.menu.fragments.experiences.childsafe.editparameters

import com.drabelia.view.base.fragment.BaseFragmentContract
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParemetersPresenterContract

interface EditParametersChildFragmentContract {

    interface View : BaseFragmentContract {

        fun showProgress()
        fun hideProgress()
        fun onTimeOutGetError()
        fun onTimeOutSaveError()

    }

    interface UserActionsListener : BaseEditParemetersPresenterContract
}
