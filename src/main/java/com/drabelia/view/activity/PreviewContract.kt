/*
 * Pairs the preview screen's view, which can be told to change screen, with its presenter's
 * actions; PreviewActivity implements View and PreviewPresenter implements UserActionsListener.
 */
package com.drabelia.view.activity

import com.drabelia.view.base.BasePresenterContract
import com.drabelia.view.base.activity.BaseViewContract

interface PreviewContract{

    interface View : BaseViewContract {
        fun changeActivity()
    }

    interface UserActionsListener : BasePresenterContract {
        fun button1Click(func : (user: String, port: Int) -> Unit)
        fun button2Click()
        fun button3Click()
        fun button4Click()
        fun sendMessage()
        fun onStop()
    }
}
