/*
 * Ties the edit-profile screen to its presenter: the View gets a success or error callback, and
 * the listener takes the save request and a teardown call.
 */
package com.drabelia.view.activity.menu.fragments.editprofile

import com.drabelia.domain.models.ProfileModel
import com.drabelia.view.base.activity.BaseViewContract

interface EditProfileContract {

    interface View : BaseViewContract {
        fun onProfileEditedSuccessfully()
        fun onProfileEditedError()
    }

    interface UserActionsListener {
        fun editProfile(token: String, showerName: String, profileName: String, profileEdited:ProfileModel)
        fun onDestroy()
    }

}
