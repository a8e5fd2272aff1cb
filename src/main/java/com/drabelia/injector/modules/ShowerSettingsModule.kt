/*
 * Provides the shower settings presenter, combining the module's view with the TCP client,
 * showers, selected shower and max values use cases, bound as
 * ShowerSettingsContract.UserActionsListener once per PerActivity component.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsContract
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsPresenter

import dagger.Module
import dagger.Provides

@Module
class ShowerSettingsModule(val view: ShowerSettingsContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, showersUseCase: ShowersUseCase, selectedDevice: SelectShowerUseCase, maxValues: MaxValuesUseCase): ShowerSettingsContract.UserActionsListener{
        // Positional, so the order must match the presenter's constructor; selectedDevice is the
        // SelectShowerUseCase.
        return ShowerSettingsPresenter(view, tcpClientUseCase, showersUseCase, selectedDevice, maxValues)
    }
}
