/*
 * Hands Dagger the experiences screen's presenter, built from the view plus the TCP client,
 * shower-selection, showers and experience-values use cases.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragmentContract
import com.drabelia.view.activity.menu.fragments.experiences.ExperiencesFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class ExperiencesFragmentModule(val view: ExperiencesFragmentContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, selectedDevice: SelectShowerUseCase, showerUseCase: ShowersUseCase, experiencesUseCase: ExperiencesValuesUseCase): ExperiencesFragmentContract.UserActionsListener {
        // The arguments go in the same order as the parameters, after the view. Under
        // @PerActivity, Dagger creates the presenter once per component and reuses it for every
        // later request.
        return ExperiencesFragmentPresenter(view, tcpClientUseCase, selectedDevice, showerUseCase, experiencesUseCase)
    }

}
