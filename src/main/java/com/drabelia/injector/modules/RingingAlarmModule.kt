/*
 * Provides the presenter for the ringing alarm screen, built from the module's view and the TCP
 * client use case and exposed as RingingAlarmContract.UserActionsListener, PerActivity-scoped.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmContract
import com.drabelia.view.activity.alarm.alarmringing.RingingAlarmPresenter

import dagger.Module
import dagger.Provides

@Module
class RingingAlarmModule(val view: RingingAlarmContract.View) {

    @PerActivity
    @Provides
    fun providePresenter(tcpClientUseCase: TCPClientUseCase): RingingAlarmContract.UserActionsListener{
        return RingingAlarmPresenter(view, tcpClientUseCase)
    }
}
