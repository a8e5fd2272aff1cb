/*
 * Singleton callback for a RegisterThingResponse; it receives the response and does nothing with
 * it.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.response.RegisterThingResponse

internal object RegisterThingSuccessHandler : (RegisterThingResponse) -> Unit {
    override fun invoke(response: RegisterThingResponse) {
        //Not implemented
    }
}
