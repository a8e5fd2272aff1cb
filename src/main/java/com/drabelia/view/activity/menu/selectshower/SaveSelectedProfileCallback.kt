/*
 * Given a shower model, calls func directly when that model has no remote id. Otherwise it sends
 * the custom data of the constructor's shower to the server. SaveSelectedProfileSuccessCallback
 * and SaveSelectedProfileErrorCallback route the result to func or errorFunc.
 */
package com.drabelia.view.activity.menu.selectshower

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase

class SaveSelectedProfileCallback(
    private val presenter: SelectShowerPresenter,
    val func: () -> kotlin.Unit,
    val errorFunc: (String) -> kotlin.Unit,
    private val token: String,
    private val shower: ShowerModel
) : (ShowerModel) -> kotlin.Unit {
    override fun invoke(it: ShowerModel) {
        // A null id and an empty id both skip the server call.
        if (it.showerRemoteId.isNullOrEmpty()) {
            func()
        } else {
            presenter.apiThingRegisterCustomDataUseCase.execute(
                SaveSelectedProfileSuccessCallback(this),
                SaveSelectedProfileErrorCallback(this),
                SaveSelectedProfileNoOpAction,
                APIThingCustomDataRegisterUseCase.Params(token, shower.showerRemoteId!!, shower.getThingCustomDataEntityArray())
            )
        }
    }
}
