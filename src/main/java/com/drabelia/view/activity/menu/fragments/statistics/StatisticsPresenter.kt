/*
 * Loads a statistics screen for the selected shower. On resume it asks selectedDeviceUseCase for
 * the shower, hands its profiles to the view, then starts stats, evolutions, alerts-log and
 * maintenances-log requests keyed by the session token and the shower's remote id. Each result or
 * failure goes to its own view callback. The view is nullable and cleared in onDestroy, so any
 * callback arriving later is dropped by the safe calls. A failed stats request triggers a logout
 * when the session token is invalid, and otherwise one retry.
 */
package com.drabelia.view.activity.menu.fragments.statistics

import android.widget.Toast
import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.usecase.APIThingEvolutionsUseCase
import com.drabelia.domain.usecase.APIThingLogUseCase
import com.drabelia.domain.usecase.APIThingStatsUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase

class StatisticsPresenter (
        private var view                   : StaticsticsContract.View?,
        private val getStats               : APIThingStatsUseCase,
        private val getEvolutions          : APIThingEvolutionsUseCase,
        private val alertsLogUseCase       : APIThingLogUseCase,
        private val maintenancesLogUseCase : APIThingLogUseCase,
        private val selectedDeviceUseCase  : SelectShowerUseCase) : StaticsticsContract.UserActionsListener {

    override fun onResume(token:String, thingId: String) {
        selectedDeviceUseCase.execute({ shower ->
            val profiles = arrayListOf<ProfileModel>()
            // Copies the shower's profiles into a new ArrayList before passing them to the view.
            for(profile in shower.profiles) profiles.add(profile)
            // The boolean is true only when showerModel equals "03"; any other value, including
            // null, gives false.
            view?.onProfilesSuccess(profiles, shower.showerModel == "03")

            getStats.execute( { stats ->
                view?.onStatsSuccess(stats)
            },{ err ->
                if(err.message != null && err.message == "Invalid session token"){
                    view?.doLogout()
                }else{
                    // The toast is shown only while the view is attached and still has a context.
                    if(view?.getContext() != null) {
                        view?.getContext()?.let {
                            val toast = Toast.makeText(it, view!!.getContext()!!.getString(R.string.statistics_no_connection), Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                    // Retry the request with the third parameter set
                    getStats.execute({ stats ->
                        view?.onStatsSuccess(stats)
                    },{ err ->
                        if(view?.getContext() != null) {
                            view?.getContext()?.let {
                                val toast = Toast.makeText(it, view!!.getContext()!!.getString(R.string.statistics_no_connection), Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                        // The error state is reported only after the retry also fails, so the
                        // first failure shows a toast but keeps the section waiting.
                        view?.onStatsError()
                    }, {
                        // Nothing
                    }, APIThingStatsUseCase.Params(token, shower.showerRemoteId!!,true)
                    )
                }

            }, {
                // Nothing
            }, APIThingStatsUseCase.Params(token, shower.showerRemoteId!!));
            // Started after the stats call returns from execute, and independent of its result.
            getEvolutions.execute( { evolutions ->
                view?.onEvolutionsSuccess(evolutions)
            },{ err ->
                view?.onEvolutionsError()
            },{
                // Nothing
            },  APIThingEvolutionsUseCase.Params(token, shower.showerRemoteId!!, false))
            // Alerts and maintenances build the same Params shape and differ only in the type
            // constant passed first.
            alertsLogUseCase.execute( { alerts ->
                view?.onAlertsSuccess(alerts)
            },{ err ->
                view?.onAlertsError()
            },{
                // Nothing
            }, APIThingLogUseCase.Params(APIThingLogUseCase.typeAlerts, shower.showerRemoteId!!, 10, token, false))
            maintenancesLogUseCase.execute( { maintenances ->
                view?.onMaintenancesSuccess(maintenances)
            },{ err ->
                view?.onMaintenancesError()
            },{
                // Nothing
            }, APIThingLogUseCase.Params(APIThingLogUseCase.typeMaintenances, shower.showerRemoteId!!, 10, token, false)
            )
        },{
            // A failure while selecting the shower is reported as an error for every section
            view?.onStatsError()
            view?.onEvolutionsError()
            view?.onAlertsError()
            view?.onMaintenancesError()
        }, params = null)
    }

    /**
     * Detaches the view so that any result delivered afterwards no longer reaches the screen.
     */
    override fun onDestroy() {
        view = null
    }
}
