/*
 * Feeds graph pages to a ViewPager as a repeating strip: the count is 1000 times the list size,
 * and each position wraps onto the list, so swiping rarely reaches an end.
 */
package com.drabelia.view.activity.menu.fragments.statistics.details.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.drabelia.utils.GraphModel

/**
 * Adapter to show all graphs pages
 */
class ViewPagerAdapter(
    fm: FragmentManager,
    val list: ArrayList<GraphModel>,
    val type: String,
    val isFaucet: Boolean
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        var position = position
        // With 5 graphs, position 1237 maps to graph 2.
        position %= list.size
        return DetailStatisticsPageNew.newInstance(list[position], type, isFaucet)
    }

    override fun getCount(): Int {
        return list.size * loops
    }

    companion object {
        private const val loops = 1000
    }

}
