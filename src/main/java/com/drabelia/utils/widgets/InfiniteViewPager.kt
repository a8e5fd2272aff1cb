/*
 * Makes a ViewPager look endless by starting far into the page range and folding positions back
 * with a modulo. Only when the adapter is a ViewPagerAdapter does setCurrentItem add an offset of
 * list size × 100 and getCurrentItem reduce the real position modulo list size; with any other
 * adapter the offset is 0 and positions pass through unchanged.
 */
package com.drabelia.utils.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.drabelia.view.activity.menu.fragments.statistics.details.adapter.ViewPagerAdapter

open class InfiniteViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    )

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // Resets to logical page 0, which the override below turns into the offset position.
        currentItem = 0
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
        // Routes the one-argument call through the override below without animation, so the offset
        // is applied.
        setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (adapter == null || adapter?.count == 0) {
            super.setCurrentItem(item, smoothScroll)
        } else {
            val offsetAmount = offsetAmount
            // With a count of 1000 and a list of 5, item 2 becomes 2 + 500 = 502; getCurrentItem
            // then returns 502 % 5 = 2.
            super.setCurrentItem(item % adapter!!.count + offsetAmount, smoothScroll)
        }
    }

    override fun getCurrentItem(): Int {
        return if (adapter != null && adapter!!.count == 0) {
            super.getCurrentItem()
        } else {
            if (adapter is ViewPagerAdapter) super.getCurrentItem() % (adapter as ViewPagerAdapter).list.size else super.getCurrentItem()
        }


    }

    private val offsetAmount: Int
        get() = if (adapter != null && adapter!!.count == 0) 0 else {
            if (adapter is ViewPagerAdapter) (adapter as ViewPagerAdapter).list.size * 100 else 0
        }


}
