/*
 * Hands Dagger the change-password screen's presenter, built from the view passed to the
 * constructor and an APIUserChangePasswordUseCase taken from the graph.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.APIUserChangePasswordUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordContract
import com.drabelia.view.activity.menu.fragments.settings.changepassword.ChangePasswordPresenter
import dagger.Module
import dagger.Provides

@Module
class ChangePasswordModule(val view: ChangePasswordContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(changePasswordUseCase: APIUserChangePasswordUseCase): ChangePasswordContract.UserActionsListener {
        // Under @PerActivity, Dagger makes this once per component and reuses it.
        return ChangePasswordPresenter(view, changePasswordUseCase)
    }
}
