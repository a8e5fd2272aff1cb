/*
 * Pairs a presenter that fetches avatars with a view that receives either the filenames or an
 * error.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar

import com.drabelia.view.base.activity.BaseViewContract

interface SelectProfileAvatarContract {

    interface Presenter {
        fun getAvatars()
    }

    interface View : BaseViewContract {
        fun onGetAvatars(avatars: ArrayList<String>)
        fun onGetAvatarsError()
    }
}
