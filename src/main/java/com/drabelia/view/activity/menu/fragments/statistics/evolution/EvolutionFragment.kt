/*
 * Shows the first evolution entry as five swipeable pages, with a tab strip that follows the
 * pager. newInstance keeps the caller's array, and each onResume turns it into the page list,
 * installs a fresh adapter and replaces the page listener. The options menu is emptied and the
 * home button goes back.
 */
package com.drabelia.view.activity.menu.fragments.statistics.evolution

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
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.models.EvolutionModel
import com.drabelia.domain.models.EvolutionType
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.InfiniteViewPager
import com.drabelia.view.activity.menu.fragments.statistics.evolution.adapter.EvolutionViewPagerAdapter
import com.drabelia.view.base.fragment.BaseFragment

/**
 * {@link BaseFragment} that show the evolutions of this piece and statistics pages tab
 */
class EvolutionFragment : BaseFragment() {

    /**
     * Array of evolutions
     */
    private var evolutions: Array<GetEvolutionsEntity>? = null

    /**
     * Page change listener currently attached to the view pager
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Asks for menu callbacks so that onCreateOptionsMenu can clear the menu and the home item
     * reaches onOptionsItemSelected.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // Returns null when there is no container to inflate into.
        return container?.inflate(R.layout.fragment_detail_statistics_viewpager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FontTextView>(R.id.type).text = getString(R.string.statistics_evolution)

    }

    override fun onResume() {
        super.onResume()
        // All five values come from the first entry only; a null array leaves each of them null.
        val volume = evolutions?.get(0)?.value?.volume
        val energy = evolutions?.get(0)?.value?.energy
        val cost = evolutions?.get(0)?.value?.cost
        val avgTime = evolutions?.get(0)?.value?.avgTime
        val usage = evolutions?.get(0)?.value?.usage

        // The order here fixes each type's page index, and onPageSelected also uses that index as
        // the tab index.
        val list = arrayListOf(EvolutionModel(type = EvolutionType.VOLUME, data = volume),
            EvolutionModel(type = EvolutionType.ENERGY, data = energy),
            EvolutionModel(type = EvolutionType.COST, data = cost),
            EvolutionModel(type = EvolutionType.AVGTIME, data = avgTime),
            EvolutionModel(type = EvolutionType.USAGE, data = usage))

        // A new adapter is set on every resume and replaces the one from the previous resume.
        val evolutionAdapter = EvolutionViewPagerAdapter(childFragmentManager, list)
        requireView().findViewById<InfiniteViewPager>(R.id.viewpager).adapter = evolutionAdapter
        // Removing the listener added by the last resume keeps listeners from piling up, which
        // would run onPageSelected several times per swipe.
        pageChangeListener?.let { requireView().findViewById<InfiniteViewPager>(R.id.viewpager).removeOnPageChangeListener(it) }
        requireView().findViewById<InfiniteViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Maps the pager's virtual position back to a tab; with 5 pages, position 5007
                // selects tab 2.
                requireView().findViewById<TabLayout>(R.id.indicatorLayout)
                    .getTabAt(position % list.size)
                    ?.select()

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }.also { pageChangeListener = it })
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes all items inflated so far, so this screen shows none.
        menu.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // super is still called after going back, whatever the item.
            android.R.id.home -> baseActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Method to create a new EvolutionFragment
         */
        fun newInstance(evolutions: Array<GetEvolutionsEntity>?): EvolutionFragment {
            val fragment = EvolutionFragment()

            // The array is held in a plain field, not in the fragment's arguments.
            fragment.evolutions = evolutions

            return fragment
        }
    }
}
