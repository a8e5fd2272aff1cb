/*
 * Hands Dagger the alarms list screen's presenter, joining the view passed to the constructor with
 * an AlarmsUseCase taken from the graph.
 */
package com.drabelia.injector.modules

import com.drabelia.domain.usecase.AlarmsUseCase
import com.drabelia.injector.scope.PerActivity
import com.drabelia.view.activity.alarm.AlarmsActivityContract
import com.drabelia.view.activity.alarm.AlarmsActivityPresenter
import dagger.Module
import dagger.Provides

@Module
class AlarmsModule(val view: AlarmsActivityContract.View) {


    @PerActivity
    @Provides
    fun providePresenter(alarmsUseCase: AlarmsUseCase): AlarmsActivityContract.UserActionsListener {
        // Under @PerActivity, Dagger makes this presenter once per component and reuses it.
        return AlarmsActivityPresenter(view, alarmsUseCase)
    }


}
