/*
 * Pairs the edit-device screen's callbacks for rename and unlink results with the requests it
 * sends, each carrying the session token and shower identifiers.
 */
package com.drabelia.view.activity.menu.fragments.editdevice

import com.drabelia.view.base.activity.BaseViewContract

interface EditDeviceContract {

    interface View : BaseViewContract {

        fun onDeviceEditedSuccessfully()

        fun onDeviceEditedError()

        fun onDeviceDeleteSuccess()

        fun onDeviceDeleteError()
    }

    interface UserActionsListener {

        /**
         * Called with the original name and the edited text, only when that text is non-empty.
         */
        fun editDevice(token: String, showerNameOrig: String, showerNameEdited: String)

        fun deleteDevice(token: String, showerName:String, showerRemoteId:String)

        fun onDestroy()
    }
}
