/*
 * Provides the register map presenter from the held view and an address predictions use case taken
 * from the graph.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.AddressPredictionsUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.registerlogin.map.RegisterMapContract
import com.drabelia.view.activity.registerlogin.map.RegisterMapPresenter

import dagger.Module
import dagger.Provides

@Module
class RegisterMapFragmentModule(val view: RegisterMapContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(predictionsUseCase: AddressPredictionsUseCase): RegisterMapContract.Presenter {
        return RegisterMapPresenter(view, predictionsUseCase)
    }
}
