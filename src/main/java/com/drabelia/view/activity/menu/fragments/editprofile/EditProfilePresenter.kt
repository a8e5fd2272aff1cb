/*
 * Saves an edited profile in two steps. First EditProfileUseCase runs with the token, shower name,
 * original name and edited model. If it returns a shower with a name,
 * APIThingCustomDataRegisterUseCase then sends that shower's custom data array under its remote
 * id. The view hears of success only after the second step succeeds, and each success and error
 * callback hides the loader shown at the start. onDestroy clears the view, so any later callbacks
 * are skipped through the safe calls.
 */
package com.drabelia.view.activity.menu.fragments.editprofile

import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.EditProfileUseCase
import com.drabelia.view.base.activity.BasePresenter

class EditProfilePresenter(view: EditProfileContract.View?,
                                     private val editProfileUseCase: EditProfileUseCase,
                                     val apiThingRegisterCustomDataUseCase: APIThingCustomDataRegisterUseCase) : BasePresenter(view!!),
        EditProfileContract.UserActionsListener {

    /**
     * Kept apart from the value given to BasePresenter so onDestroy can clear it; every callback
     * reads it with ?. for that reason.
     */
    var view: EditProfileContract.View? = null

    init {
        this.view = view
    }

    override fun onDestroy() {
        view = null
    }

    override fun editProfile(token: String, showerName: String, profileName: String, profileEdited:ProfileModel) {
        view?.showLoader()
        editProfileUseCase.execute(
                {
                    showerEntity ->
                    if(showerEntity?.showerName != null) {
                        val showerRemoteId = showerEntity.showerRemoteId!!

                        // The second request uses the shower returned by the edit, not the one the
                        // view sent, so the data it registers reflects the saved change.
                        apiThingRegisterCustomDataUseCase.execute(

                                {
                                    view?.hideLoader()
                                    view?.onProfileEditedSuccessfully()
                                },
                                {
                                    view?.hideLoader()
                                    view?.onProfileEditedError()
                                },
                               {
                                },

                                APIThingCustomDataRegisterUseCase.Params(token,
                                        showerRemoteId,
                                        showerEntity.getThingCustomDataEntityArray()))
                    }
                    else {
                        view?.hideLoader()
                        view?.onProfileEditedError()
                    }
                },
                {
                    _ ->
                    view?.hideLoader()
                    view?.onProfileEditedError()
                },
                {

                },
                EditProfileUseCase.Params(token, showerName, profileName, profileEdited))
    }



}
