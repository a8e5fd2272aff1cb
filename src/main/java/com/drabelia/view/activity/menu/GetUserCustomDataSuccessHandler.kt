/*
 * Singleton callback for a CustomDataResponse; it receives the response and does nothing with it.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.response.CustomDataResponse

internal object GetUserCustomDataSuccessHandler : (CustomDataResponse) -> Unit {
    override fun invoke(dataResponse: CustomDataResponse) {
        //Not implemented
    }
}
