/*
 * Hands Dagger the add-alarm screen's presenter, joining the view passed to the constructor with
 * an AlarmsUseCase taken from the graph.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.AlarmsUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.alarm.addalarm.AddAlarmContract
import com.drabelia.view.activity.alarm.addalarm.AddAlarmPresenter
import dagger.Module
import dagger.Provides

@Module
class AddAlarmModule(val view: AddAlarmContract.View) {


    @PerActivity
    @Provides
    fun providePresenter(alarmsUseCase: AlarmsUseCase): AddAlarmContract.UserActionsListener {
        // Under @PerActivity, Dagger makes this presenter once per component and reuses it.
        return AddAlarmPresenter(view, alarmsUseCase)
    }


}
