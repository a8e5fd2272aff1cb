package com.drabelia.view.activity.registerlogin.map.callback

import android.location.Address

interface RegisterMapFragmentCallback {

    /**
     * Receives the geocoded Address (null when none was found) together with the text the user
     * picked or typed.
     */
    fun onAddressSet(address: Address?, description: String?)

}
