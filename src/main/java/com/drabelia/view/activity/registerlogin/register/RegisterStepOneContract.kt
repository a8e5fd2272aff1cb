/*
 * Declares the view and presenter interfaces shared by the step-one fragment and its presenter.
 */
package com.drabelia.view.activity.registerlogin.register

import com.drabelia.view.base.fragment.BaseFragmentContract

interface RegisterStepOneContract {

    interface View : BaseFragmentContract {
        fun showProgress()
        fun hideProgress()
    }

    interface UserActionListener {
        fun onDestroy()
    }
}
