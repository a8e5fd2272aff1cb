// Stand-in for BottomNavigationViewEx (not served): Material's BottomNavigationView with the extra setters
// MenuActivity calls, each done with Material's public API or on the item views' label TextViews.
//
// Label changes (size, typeface) act on the item views that exist when they are called; Material rebuilds
// the item views only when the number of menu items changes.
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

open class BottomNavigationViewEx : BottomNavigationView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * false: each item's active and inactive labels get the same size (the smaller one), so selecting
     * an item no longer grows its label.
     */
    fun enableAnimation(enable: Boolean) {
        if (enable) return
        for (labels in itemLabels()) {
            val size = labels.minOfOrNull { it.textSize } ?: continue
            labels.forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
        }
    }

    /** true: only the selected item shows its label; false: every item shows its label. */
    fun enableShiftingMode(enable: Boolean) {
        labelVisibilityMode =
            if (enable) LabelVisibilityMode.LABEL_VISIBILITY_SELECTED else LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    }

    /** Whether the selected item moves sideways when it is selected (when only its label shows). */
    fun enableItemShiftingMode(enable: Boolean) {
        isItemHorizontalTranslationEnabled = enable
    }

    /** Every item label, active and inactive, at this size in sp. */
    fun setTextSize(sp: Float) {
        itemLabels().flatten().forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp) }
    }

    /** Icon size in dp; Material's item icons are square, so the larger of the two sides is used. */
    fun setIconSize(widthDp: Float, heightDp: Float) {
        itemIconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, maxOf(widthDp, heightDp), resources.displayMetrics
        ).toInt()
    }

    /** Every item label drawn in this typeface. */
    fun setTypeface(typeface: Typeface) {
        itemLabels().flatten().forEach { it.typeface = typeface }
    }

    /** Position in the menu of the selected item (-1 when none); setting it selects the item at that position. */
    var currentItem: Int
        get() {
            val selected = selectedItemId
            for (i in 0 until menu.size()) if (menu.getItem(i).itemId == selected) return i
            return -1
        }
        set(index) {
            selectedItemId = menu.getItem(index).itemId
        }

    /** The label TextViews of each item view, item by item. */
    private fun itemLabels(): List<List<TextView>> {
        val menuView = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ViewGroup } as ViewGroup?
            ?: return emptyList()
        return (0 until menuView.childCount).map { textViewsIn(menuView.getChildAt(it)) }
    }

    private fun textViewsIn(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViewsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
