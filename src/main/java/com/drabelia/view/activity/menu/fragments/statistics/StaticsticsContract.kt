/*
 * Declares the contract for the statistics screen. The view receives stats, profiles together with
 * a faucet flag, evolutions, and maintenance and alert logs, plus a logout request. Each of these
 * data types has a success callback, and all but profiles also have an error callback. The
 * listener is driven by resume, which carries a token and a thing id, and by destroy.
 */
package com.drabelia.view.activity.menu.fragments.statistics

import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.StatsModel
import com.drabelia.view.base.fragment.BaseFragmentContract

interface StaticsticsContract {

    interface View : BaseFragmentContract {
        fun doLogout()

        fun onStatsSuccess(stats: ArrayList<StatsModel>)
        fun onStatsError()

        fun onProfilesSuccess(profiles: ArrayList<ProfileModel>, isFaucet: Boolean)

        fun onEvolutionsSuccess(evolutions: Array<GetEvolutionsEntity>)
        fun onEvolutionsError()

        fun onMaintenancesSuccess(maintenances: Array<LogEntity>)
        fun onMaintenancesError()

        fun onAlertsSuccess(alerts: Array<LogEntity>)
        fun onAlertsError()
    }

    interface UserActionsListener {
        fun onResume(token: String, thingId: String)
        fun onDestroy()
    }
}
