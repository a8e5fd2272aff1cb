/*
 * Runs the avatar use case and forwards its outcome to the view: the filename list goes to
 * onGetAvatars, and on failure the stack trace is printed before onGetAvatarsError is called.
 */
package com.drabelia.view.activity.menu.fragments.editprofile.selectavatar

import com.drabelia.domain.usecase.SelectProfileAvatarUseCase
import com.drabelia.view.base.activity.BasePresenter

class SelectProfileAvatarPresenter(
        val view: SelectProfileAvatarContract.View,
        private val selectProfileAvatarUseCase: SelectProfileAvatarUseCase
) : BasePresenter(view), SelectProfileAvatarContract.Presenter {

    override fun getAvatars() {
        // The third callback passed to execute is left empty.
        selectProfileAvatarUseCase.execute(
                {
                    view.onGetAvatars(it)
                }, {
            it.printStackTrace()
            view.onGetAvatarsError()
        }, {})
    }
}
