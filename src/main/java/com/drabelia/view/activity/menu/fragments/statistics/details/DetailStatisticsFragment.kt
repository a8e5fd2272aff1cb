/*
 * Shows usage statistics per profile as four swipeable graphs (day, month, six months, year), with
 * a tab strip as the page indicator. newInstance stores the stats, title, profiles and faucet flag
 * in fields. onResume builds five ProfileStatistics rows from them: three profiles, home and
 * total, each with today, week, month and year values. It wraps those rows in GraphModels and
 * hands them to a ViewPagerAdapter. A page-change listener keeps the selected tab in step with the
 * pager and is replaced on each resume.
 */
package com.drabelia.view.activity.menu.fragments.statistics.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ProfileStatistics
import com.drabelia.domain.models.StatsModel
import com.drabelia.utils.GraphModel
import com.drabelia.utils.GraphType
import com.drabelia.utils.getProfileColor
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.InfiniteViewPager
import com.drabelia.view.activity.menu.fragments.statistics.details.adapter.ViewPagerAdapter
import com.drabelia.view.base.fragment.BaseFragment

class DetailStatisticsFragment : BaseFragment() {

    /**
     * Null when no stats were passed; onResume then shows an error toast and fills every row with
     * zeros.
     */
    private var generalStat: StatsModel.StatGeneralModel? = null

    private var title = ""
    /**
     * When set, onResume reads names at indexes 0, 1 and 2; when null, the default profile name
     * strings are used.
     */
    private var profiles: ArrayList<ProfileModel>? = null
    /**
     * Only passed on to the ViewPagerAdapter.
     */
    private var isFaucet: Boolean = false

    /**
     * Kept so the listener added on the previous resume can be removed before a new one is
     * attached.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    companion object {
        fun newInstance(stats: StatsModel.StatGeneralModel?, title: String, profiles: ArrayList<ProfileModel>?, isFaucet: Boolean): DetailStatisticsFragment {
            val fragment = DetailStatisticsFragment()

            stats?.let {
                fragment.generalStat = stats
            }
            fragment.title = title
            fragment.profiles = profiles
            fragment.isFaucet = isFaucet
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        return container?.inflate(R.layout.fragment_detail_statistics_viewpager)
    }

    /**
     * Rebuilds the pager, listener and tabs from the stored fields each time; super.onResume is
     * called last.
     */
    override fun onResume() {
        requireView().findViewById<FontTextView>(R.id.type).text = title
        var name1 = getString(R.string.profile1)
        var name2 = getString(R.string.profile2)
        var name3 = getString(R.string.profile3)

        if (profiles != null) {
            name1 = profiles!![0].profileName
            name2 = profiles!![1].profileName
            name3 = profiles!![2].profileName
        }

        // Row order is profile 1, 2, 3, home, total; the profile rows take colors for indexes 0 to
        // 2, while home and total pass 0 as their color.
        val stats = ArrayList<ProfileStatistics>()
        // With no context attached, no rows are added.
        if (context != null) {
            if (generalStat == null) {
                val m = getString(R.string.stats_error)
                showToast(m)

                stats.add(ProfileStatistics(name1, 0f, 0f, 0f, 0f, 0.getProfileColor(requireContext())))
                stats.add(ProfileStatistics(name2, 0f, 0f, 0f, 0f, 1.getProfileColor(requireContext())))
                stats.add(ProfileStatistics(name3, 0f, 0f, 0f, 0f, 2.getProfileColor(requireContext())))
                stats.add(ProfileStatistics(getString(R.string.statistics_home), 0f, 0f, 0f, 0f, 0))
                stats.add(ProfileStatistics(getString(R.string.statistics_total), 0f, 0f, 0f, 0f, 0))
            } else {
                // Each row takes one field across the four periods: p1, p2, p3, p0 or total. For
                // example, the second row uses today.p2, week.p2, month.p2 and year.p2.
                stats.add(ProfileStatistics(name1, generalStat!!.today.p1, generalStat!!.week.p1, generalStat!!.month.p1, generalStat!!.year.p1, 0.getProfileColor(requireContext())))
                stats.add(ProfileStatistics(name2, generalStat!!.today.p2, generalStat!!.week.p2, generalStat!!.month.p2, generalStat!!.year.p2, 1.getProfileColor(requireContext())))
                stats.add(ProfileStatistics(name3, generalStat!!.today.p3, generalStat!!.week.p3, generalStat!!.month.p3, generalStat!!.year.p3, 2.getProfileColor(requireContext())))
                stats.add(ProfileStatistics(getString(R.string.statistics_home), generalStat!!.today.p0, generalStat!!.week.p0, generalStat!!.month.p0, generalStat!!.year.p0, 0))
                stats.add(ProfileStatistics(getString(R.string.statistics_total), generalStat!!.today.total, generalStat!!.week.total, generalStat!!.month.total, generalStat!!.year.total, 0))
            }
        }

        // All four graphs share the same stats list and differ only in GraphType.
        val graphs = ArrayList<GraphModel>()
        graphs.add(GraphModel(GraphType.DAY, stats, requireContext()))
        graphs.add(GraphModel(GraphType.MONTH, stats, requireContext()))
        graphs.add(GraphModel(GraphType.SIXMONTH, stats, requireContext()))
        graphs.add(GraphModel(GraphType.YEAR, stats, requireContext()))

        val fragAdapter =
            ViewPagerAdapter(
                childFragmentManager,
                graphs,
                title,
                isFaucet
            )
        requireView().findViewById<InfiniteViewPager>(R.id.viewpager).adapter = fragAdapter
        // Tabs from an earlier resume are removed first, so there is one tab per graph after the
        // loop below.
        requireView().findViewById<TabLayout>(R.id.indicatorLayout).removeAllTabs()

        pageChangeListener?.let { requireView().findViewById<InfiniteViewPager>(R.id.viewpager).removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Pager positions are mapped onto the tabs with modulo: with four graphs, position 6
            // selects tab 2.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<TabLayout>(R.id.indicatorLayout).getTabAt(position % graphs.size)?.select()
            }
        }
        pageChangeListener = listener
        requireView().findViewById<InfiniteViewPager>(R.id.viewpager).addOnPageChangeListener(listener)

        // There are always four graphs here, so four empty indicator tabs are added.
        if (graphs.size > 1) {
            for (i in graphs) {
                requireView().findViewById<TabLayout>(R.id.indicatorLayout)
                    .addTab(requireView().findViewById<TabLayout>(R.id.indicatorLayout).newTab()) //add an empty tab for each item(this is just for indication)
            }
        }

        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            baseActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
