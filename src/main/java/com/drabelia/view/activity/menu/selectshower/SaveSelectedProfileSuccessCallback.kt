/*
 * Ignores the server response and runs the parent's func, ending the same way as when there is no
 * remote id.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.entities.response.ThingCustomDataRegisterResponse

class SaveSelectedProfileSuccessCallback(
    private val parent: SaveSelectedProfileCallback
) : (ThingCustomDataRegisterResponse) -> kotlin.Unit {
    override fun invoke(it: ThingCustomDataRegisterResponse) = parent.func()
}
