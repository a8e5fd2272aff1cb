/*
 * Hands Dagger the edit-profile presenter, joining the view passed to the constructor with a
 * profile-editing use case and a thing custom-data registration use case.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIThingCustomDataRegisterUseCase
import com.drabelia.domain.usecase.EditProfileUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfileContract
import com.drabelia.view.activity.menu.fragments.editprofile.EditProfilePresenter
import dagger.Module
import dagger.Provides

@Module
class EditProfileModule(val view: EditProfileContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(editProfileUseCase: EditProfileUseCase, apiThingRegisterCustomDataUseCase: APIThingCustomDataRegisterUseCase): EditProfileContract.UserActionsListener {
        // The profile use case goes first and the custom-data use case second, matching the
        // parameters. Dagger keeps one instance per component.
        return EditProfilePresenter(view, editProfileUseCase, apiThingRegisterCustomDataUseCase)
    }

}
