/*
 * Success callback for deleting a device during matching; it ignores the DeleteThingResponseModel
 * it receives.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.models.response.DeleteThingResponseModel

internal object DoDevicesMatchDeleteSuccess : (DeleteThingResponseModel) -> Unit {
    override fun invoke(response: DeleteThingResponseModel) {
        // no-op
    }
}
