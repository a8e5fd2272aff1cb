/*
 * Feeds evolution pages to a ViewPager as a repeating strip of 1000 copies of the list, and each
 * position wraps onto its model.
 */
package com.drabelia.view.activity.menu.fragments.statistics.evolution.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.drabelia.domain.models.EvolutionModel

/**
 * Adapter to show evolution viewpager
 */
class EvolutionViewPagerAdapter(fm: FragmentManager, val list: ArrayList<EvolutionModel>) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        var position = position
        // With 5 models, page 12 shows model 2; an empty list gives a count of 0.
        position %= list.size
        return DetailEvolutionPage.newInstance(list[position])
    }

    override fun getCount(): Int {
        return list.size * loops
    }

    companion object {
        private const val loops = 1000
    }
}
