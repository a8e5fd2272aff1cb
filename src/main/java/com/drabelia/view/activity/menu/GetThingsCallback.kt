/*
 * Handles the backend thing list: registers presenter.mCurrentShower when the list is empty, or
 * when that shower is set but absent from it, then loads cached showers for comparison.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.entities.ThingEntity
import com.drabelia.utils.Utils

class GetThingsCallback(private val presenter: MenuPresenter) :
    (ArrayList<ThingEntity>) -> Unit {

    override fun invoke(things: ArrayList<ThingEntity>) {

        if (things.isEmpty() || (!Utils.isInBackend(presenter.mCurrentShower, things) && presenter.mCurrentShower != null)) {
            presenter.registerThing(presenter.mCurrentShower)
        }
        presenter.showersUseCase.execute(GetShowersCallback(presenter, things), GetThingsErrorCallback, GetThingsCompleteCallback, null)
    }
}
