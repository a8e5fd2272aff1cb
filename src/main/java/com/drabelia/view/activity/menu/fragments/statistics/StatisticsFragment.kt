/*
 * Runs a statistics screen made of clickable tiles, each opening a detail screen inside the
 * container. On every resume it asks the injected presenter to load data with the token and thing
 * id from PreferenceUtils. The presenter answers through the success and error callbacks below,
 * which cache the results in fields and, for alerts and maintenance, set the tile's subtext. The
 * click handlers read those cached fields only when a tile is tapped, so a tile tapped before its
 * data arrives passes null or the current empty value on to its detail screen.
 */
package com.drabelia.view.activity.menu.fragments.statistics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.StatsModel
import com.drabelia.injector.components.DaggerStatisticsComponent
import com.drabelia.injector.modules.StatisticsModule
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.inflate
import com.drabelia.view.activity.menu.fragments.statistics.alerts.AlertsFragment
import com.drabelia.view.activity.menu.fragments.statistics.details.DetailStatisticsFragment
import com.drabelia.view.activity.menu.fragments.statistics.evolution.EvolutionFragment
import com.drabelia.view.activity.menu.fragments.statistics.maintenance.MaintenanceFragment
import com.drabelia.view.base.fragment.BaseFragment
import javax.inject.Inject

class StatisticsFragment : BaseFragment(), StaticsticsContract.View {


    /**
     * Assigned by newInstance, or in onAttach from the parent fragment or host when the system
     * recreates the fragment. onResume and doLogout read it.
     */
    lateinit var listener: StatisticsFragment.OnFragmentInteractionListener

    /**
     * Replaced whole by onStatsSuccess; only the first element is read, and an empty list makes
     * every detail screen get null as its value.
     */
    private var stats : ArrayList<StatsModel> = arrayListOf()
    /**
     * Set together with isFaucet by onProfilesSuccess and passed unchanged to each detail screen;
     * null until that callback runs.
     */
    private var profiles: ArrayList<ProfileModel>? = null
    private var isFaucet: Boolean = false
    /**
     * Both null and an empty array lead to EvolutionFragment.newInstance(null).
     */
    private var evolutions: Array<GetEvolutionsEntity>? = null
    /**
     * Passed as they stand to AlertsFragment and MaintenanceFragment, so they are still null if no
     * success callback has run.
     */
    private var alerts: Array<LogEntity>? = null
    private var maintenances: Array<LogEntity>? = null

    /**
     * Filled by initializeInjector; onDestroyView checks isInitialized before using it, since
     * injection may not have happened by then.
     */
    @Inject
    lateinit var mPresenter: StaticsticsContract.UserActionsListener

    companion object {
        fun newInstance(listener: OnFragmentInteractionListener): StatisticsFragment {
            val fragment = StatisticsFragment()
            fragment.listener = listener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tries the parent fragment before the host context, so a parent fragment that implements
        // the interface wins; if neither implements it, listener stays unassigned, and the host
        // must implement it for onResume to work.
        if (!::listener.isInitialized) {
            (parentFragment as? OnFragmentInteractionListener ?: context as? OnFragmentInteractionListener)?.let { listener = it }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null container nothing is inflated and null is returned.
        return container?.inflate(R.layout.menu_fragment_statistics)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, and each setOnClickListener call replaces the earlier listener on
        // that view, so handlers do not pile up.
        setClicks()
        listener.updateUserIcon()
        // Reloads all data on every resume; this is skipped while the fragment has no context.
        context?.let { mPresenter.onResume(PreferenceUtils.getToken(it), PreferenceUtils.getThingId(it)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if(::mPresenter.isInitialized) mPresenter.onDestroy()
    }

    private fun setClicks() {
        requireView().findViewById<ConstraintLayout>(R.id.statistics_volume).setOnClickListener {
            // Only stats[0] is used; with no stats loaded yet, a volume tap calls
            // DetailStatisticsFragment.newInstance(null, the volume title, profiles, isFaucet).
            if(stats.isNotEmpty()) loadFragmentInFragment( DetailStatisticsFragment.newInstance(
                stats[0].value.volume,
                getString(R.string.statistics_volume),
                profiles,
                isFaucet
            ), com.drabelia.smartshower.R.id.container, "detailStatistics")
            else loadFragmentInFragment( DetailStatisticsFragment.newInstance(null, getString(R.string.statistics_volume), profiles, isFaucet), com.drabelia.smartshower.R.id.container, "detailStatistics")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_energy).setOnClickListener {
            if(stats.isNotEmpty()) loadFragmentInFragment( DetailStatisticsFragment.newInstance(
                stats[0].value.energy,
                getString(R.string.statistics_energy),
                profiles,
                isFaucet
            ), com.drabelia.smartshower.R.id.container, "detailStatistics")
            else loadFragmentInFragment( DetailStatisticsFragment.newInstance(null, getString(R.string.statistics_energy), profiles, isFaucet), com.drabelia.smartshower.R.id.container, "detailStatistics")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_cost).setOnClickListener {
            if(stats.isNotEmpty()) loadFragmentInFragment( DetailStatisticsFragment.newInstance(
                stats[0].value.cost,
                getString(R.string.statistics_cost),
                profiles,
                isFaucet
            ), com.drabelia.smartshower.R.id.container, "detailStatistics")
            else loadFragmentInFragment( DetailStatisticsFragment.newInstance(null, getString(R.string.statistics_cost), profiles, isFaucet), com.drabelia.smartshower.R.id.container, "detailStatistics")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_average).setOnClickListener {
            if(stats.isNotEmpty()) loadFragmentInFragment( DetailStatisticsFragment.newInstance(
                stats[0].value.avgTime,
                getString(R.string.statistics_averagee),
                profiles,
                isFaucet
            ), com.drabelia.smartshower.R.id.container, "detailStatistics")
            else loadFragmentInFragment( DetailStatisticsFragment.newInstance(null, getString(R.string.statistics_averagee), profiles, isFaucet), com.drabelia.smartshower.R.id.container, "detailStatistics")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_usage).setOnClickListener {
            if(stats.isNotEmpty()) loadFragmentInFragment( DetailStatisticsFragment.newInstance(
                stats[0].value.usage,
                getString(R.string.statistics_usage),
                profiles,
                isFaucet
            ), com.drabelia.smartshower.R.id.container, "detailStatistics")
            else loadFragmentInFragment( DetailStatisticsFragment.newInstance(null, getString(R.string.statistics_usage), profiles, isFaucet), com.drabelia.smartshower.R.id.container, "detailStatistics")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_evolution).setOnClickListener {
            // The evolution screen reuses the "detailStatistics" tag that the five detail tiles
            // also use.
            if(evolutions?.isNotEmpty() == true) loadFragmentInFragment( EvolutionFragment.newInstance(
                evolutions
            ), com.drabelia.smartshower.R.id.container, "detailStatistics")
            else loadFragmentInFragment( EvolutionFragment.newInstance(null), com.drabelia.smartshower.R.id.container, "detailStatistics")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_alerts).setOnClickListener {
            // Alerts are passed even when null, with no empty check, unlike the evolution tile.
            loadFragmentInFragment( AlertsFragment.newInstance(
                alerts
            ), com.drabelia.smartshower.R.id.container, "alerts")
        }
        requireView().findViewById<ConstraintLayout>(R.id.statistics_maintenance).setOnClickListener {
            loadFragmentInFragment( MaintenanceFragment.newInstance(
                maintenances
            ), com.drabelia.smartshower.R.id.container, "maintenance")
        }
    }

    /**
     * Only stores the list and touches no view; the tiles read it at click time.
     */
    override fun onStatsSuccess(stats: ArrayList<StatsModel>) {
        this.stats = stats
    }

    /**
     * Leaves any stats from an earlier successful load in place.
     */
    override fun onStatsError() {
    }

    /**
     * Both values come from a single callback, so profiles and isFaucet always change together.
     */
    override fun onProfilesSuccess(profiles: ArrayList<ProfileModel>, isFaucet: Boolean) {
        this.profiles = profiles
        this.isFaucet = isFaucet
    }

    override fun onEvolutionsSuccess(evolutions: Array<GetEvolutionsEntity>) {
        this.evolutions = evolutions
    }

    override fun onEvolutionsError() {
    }

    override fun onAlertsSuccess(alerts: Array<LogEntity>) {
        this.alerts = alerts
        // Shows the value of the first entry as the tile subtext; for example, a three-entry array
        // shows alerts[0].value, and an empty array clears the text.
        if(alerts.isNotEmpty()) requireView().findViewById<FontTextView>(R.id.statistics_alerts_subtext).text = alerts[0].value
        else requireView().findViewById<FontTextView>(R.id.statistics_alerts_subtext).text = ""
    }

    override fun onAlertsError() {
        // Clears the subtext but keeps any alerts cached by an earlier success.
        requireView().findViewById<FontTextView>(R.id.statistics_alerts_subtext).text = ""
    }

    override fun onMaintenancesSuccess(maintenances: Array<LogEntity>) {
        this.maintenances = maintenances
        // Follows the same first-entry rule as the alerts tile.
        if(maintenances.isNotEmpty()) requireView().findViewById<FontTextView>(R.id.statistics_maintenance_subtext).text = maintenances[0].value
        else requireView().findViewById<FontTextView>(R.id.statistics_maintenance_subtext).text = ""
    }

    override fun onMaintenancesError() {
        requireView().findViewById<FontTextView>(R.id.statistics_maintenance_subtext).text = ""
    }

    /**
     * Hands the logout to the listener; this fragment does nothing else on logout.
     */
    override fun doLogout() {
        listener.doLogout()
    }

    override fun initializeInjector() {
        // Builds the component from a StatisticsModule that wraps this view and the app's
        // useCaseComponent, then injects mPresenter.
        DaggerStatisticsComponent.builder()
            .statisticsModule(StatisticsModule(this))
            .useCaseComponent(app.useCaseComponent)
            .build()
            .inject(this)
    }

    /**
     * Implemented by the parent fragment or host activity; getToken is not called in this class,
     * which reads the token from PreferenceUtils.
     */
    interface OnFragmentInteractionListener{
        fun getToken(): String
        fun updateUserIcon()
        fun doLogout()
    }

    /**
     * Sends the same presenter request as onResume but leaves the click handlers and user icon
     * untouched, for refreshing from outside while the fragment is showing.
     */
    fun updateData() {
        context?.let { mPresenter.onResume(PreferenceUtils.getToken(it), PreferenceUtils.getThingId(it)) }
    }

}
