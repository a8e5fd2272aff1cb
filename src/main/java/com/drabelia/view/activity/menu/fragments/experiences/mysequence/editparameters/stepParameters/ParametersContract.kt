/*
 * Declares the two sides of a step-parameters screen: a view that shows progress and reports
 * timeouts on reading or saving, and a presenter built on the shared edit-parameters presenter
 * contract.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters.stepParameters

import com.drabelia.view.base.fragment.BaseFragmentContract
import com.drabelia.view.base.fragment.baseeditparameters.BaseEditParemetersPresenterContract

interface ParametersContract {

    interface View : BaseFragmentContract {
        fun hideProgress()
        fun onTimeOutGetError()
        fun onTimeOutSaveError()
        fun showProgress()
    }

    interface  UserActionsListener : BaseEditParemetersPresenterContract {
        /**
         * Takes an Int for the outlets and answers through a callback with four Booleans, whose
         * meaning is set by the presenter that implements it.
         */
        fun getOutlets(outlets: Int, func: (Boolean, Boolean, Boolean, Boolean) -> Unit)
    }

}
