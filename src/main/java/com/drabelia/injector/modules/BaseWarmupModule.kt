/*
 * Hands Dagger the base warm-up view's presenter, built from the TCP client, showers,
 * restart-message and shower-selection use cases that Dagger resolves.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.SendMessageRestartUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupContract
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupPresenter
import dagger.Module
import dagger.Provides

@Module
class BaseWarmupModule(val view: BaseWarmupContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase, showersUseCase: ShowersUseCase, restartSendMessageUseCase: SendMessageRestartUseCase, selectedDevice: SelectShowerUseCase): BaseWarmupContract.UserActionsListener {
        // The restart use case goes before the showers use case here, the reverse of the parameter
        // order, so keep this order when editing.
        return BaseWarmupPresenter(view, tcpClientUseCase, restartSendMessageUseCase, showersUseCase, selectedDevice)
    }

}
