/*
 * Declares the presenter calls made by the edit screen: sending the flat value list to an address
 * with success and error callbacks, and pausing.
 */
package com.drabelia.view.activity.menu.fragments.experiences.mysequence.editparameters

import com.drabelia.view.base.fragment.BaseFragmentContract

interface EditParametersMySequenceContract {
    interface UserActionsListener {
        fun sendValues(mIpAddress: String, arrayList: ArrayList<Int>, successFunc: (values: ArrayList<Int>) -> Unit, errorFunc: (error: String) -> Unit)

        fun onPause()
    }
    interface View : BaseFragmentContract {
    }
}
