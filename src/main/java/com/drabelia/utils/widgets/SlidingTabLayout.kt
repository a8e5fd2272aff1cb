/*
 * setViewPager rebuilds the tab strip with one equally wide TextView per adapter page and
 * registers a page listener on the pager. That listener forwards each scroll position and offset
 * to TabStrip, which redraws. TabStrip.onDraw places the indicator under the current tab and
 * slides it toward the next tab in proportion to the offset. Tapping a tab sets the pager's
 * current item, which in turn moves the indicator through the same listener.
 */
package com.drabelia.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

/**
 * The tabs over a ViewPager: one tab per page with the adapter's page title; a tap shows that page
 * and a bar in the selected indicator colour follows the pager under the current tab.
 */
class SlidingTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    /**
     * The scroll view's only child. It holds the tabs and draws the indicator.
     */
    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Fill-viewport stretches the strip to the scroll view's width, so the weight-1,
        // zero-width tabs share that width equally.
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The indicator colour of tab i is colors[i % colors.size].
     */
    fun setSelectedIndicatorColors(vararg colors: Int) {
        // At least one colour is needed, because onDraw takes position % colors.size.
        tabStrip.colors = colors
        tabStrip.invalidate()
    }

    fun setViewPager(viewPager: ViewPager?) {
        // Old tabs are removed first, so a null pager, or one without an adapter, leaves an empty
        // strip.
        tabStrip.removeAllViews()
        this.viewPager = viewPager
        val adapter = viewPager?.adapter ?: return
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabStrip.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // Selecting a page snaps the indicator fully under that page's tab.
                tabStrip.onPageScrolled(position, 0f)
            }
        })
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.text = adapter.getPageTitle(i)
            // Each iteration captures its own i, so every tab selects its own page.
            tab.setOnClickListener { viewPager.currentItem = i }
            tabStrip.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // Puts the indicator under the pager's current page before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.currentItem, 0f)
    }

    private class TabStrip(context: Context) : LinearLayout(context) {
        /**
         * Colour list used until setSelectedIndicatorColors replaces it.
         */
        var colors = intArrayOf(0xFF33B5E5.toInt())
        private val paint = Paint()
        /**
         * 3 dp in pixels; e.g. at density 2.0 this is 6 px.
         */
        private val thickness = (3 * resources.displayMetrics.density).toInt()
        private var position = 0
        private var offset = 0f

        init {
            // LinearLayout skips onDraw by default. Without this call the indicator would never be
            // drawn.
            setWillNotDraw(false)
        }

        fun onPageScrolled(position: Int, offset: Float) {
            this.position = position
            this.offset = offset
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            // When there is no tab at this position, for example before any tabs exist, nothing is
            // drawn.
            val tab = getChildAt(position) ?: return
            var left = tab.left.toFloat()
            var right = tab.right.toFloat()
            val next = getChildAt(position + 1)
            if (offset > 0f && next != null) {
                // With tab 0 at 0..100, tab 1 at 100..200 and an offset of 0.25, left becomes 25
                // and right 125, a quarter of the way across.
                left += offset * (next.left - left)
                right += offset * (next.right - right)
            }
            // The colour follows the page the scroll started from, so it changes only when
            // position moves on.
            paint.color = colors[position % colors.size]
            canvas.drawRect(left, (height - thickness).toFloat(), right, height.toFloat(), paint)
        }
    }
}
