/*
 * Renames and deletes shower devices by chaining use cases through success, error and complete
 * callbacks, then reports each outcome to a view that may be gone. Editing runs the alias use case
 * with the original and edited names, then registers the returned shower's custom data under the
 * token. Deleting loads the showers, picks one by name, deletes it remotely, then passes the
 * shortened list back to the showers use case. onDestroy clears the view, so later callbacks
 * report nothing.
 */
package com.drabelia.view.activity.menu.fragments.editdevice

import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.APIThingDeleteUseCase
import com.drabelia.domain.usecase.EditDeviceAliasUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.view.base.activity.BasePresenter

class EditDevicePresenter(
    view: EditDeviceContract.View?,
    private val editDeviceAliasUseCase: EditDeviceAliasUseCase,
    private val selectShowerUseCase: ShowersUseCase,
    private val registerThingCustomDataUseCase: APIThingCustomDataRegisterUseCase,
    private val deleteThingUseCase: APIThingDeleteUseCase
) : BasePresenter(view!!), EditDeviceContract.UserActionsListener {

    /**
     * The constructor's view also goes to BasePresenter non-null; this field is the one the
     * callbacks read and onDestroy clears.
     */
    var view: EditDeviceContract.View? = view

    override fun onDestroy() {
        view = null
    }

    override fun editDevice(token: String, showerNameOrig: String, showerNameEdited: String) {
        // The success message is sent only after both the alias edit and the register call
        // succeed; a failure in either step reports onDeviceEditedError.
        editDeviceAliasUseCase.execute(
            { shower ->
                registerThingCustomDataUseCase.execute(
                    {
                        view?.onDeviceEditedSuccessfully()
                    },
                    {
                        view?.onDeviceEditedError()
                    },
                    {

                    }, APIThingCustomDataRegisterUseCase.Params(token, shower!!.showerRemoteId!!, shower.getThingCustomDataEntityArray())
                )

            },
            {
                view?.onDeviceEditedError()
            },
            {

            }, EditDeviceAliasUseCase.Params(showerNameOrig, showerNameEdited)
        )
    }

    override fun deleteDevice(token: String, showerName: String, showerRemoteId: String) {
        selectShowerUseCase.execute(
            { showers ->

                var deviceToDelete : ShowerModel? = null
                // Name matching is case-sensitive, and when several showers share a name the last
                // one in the list is chosen.
                for(device in showers){
                    if(device.showerName.equals(showerName, false )){
                        deviceToDelete = device
                    }
                }

                if(deviceToDelete!=null){
                    deleteThingUseCase.execute(
                        {
                            // The shower leaves the list only after the remote delete succeeds, so
                            // a failed call leaves the list unchanged.
                            showers.remove(deviceToDelete)
                            updateShowersInCache(showers)
                        },
                        {
                            view?.onDeviceDeleteError()
                        },
                        {

                        }, APIThingDeleteUseCase.Params(token, deviceToDelete.showerRemoteId!!)
                    )
                } else {
                    // No shower matched the name, so no remote call is made.
                    view?.onDeviceDeleteError()
                }

            },
            {
                view?.onDeviceDeleteError()
            }
        )
    }


    private fun updateShowersInCache(showers: ArrayList<ShowerModel>) {
        // Unlike the lookup, this call passes the list in Params; its success, not the remote
        // delete, is what reports onDeviceDeleteSuccess.
        selectShowerUseCase.execute(
            {
                view?.onDeviceDeleteSuccess()
            },
            {
                view?.onDeviceDeleteError()
            },
            {
            },
            ShowersUseCase.Params(showers)
        )
    }
}
