/*
 * Moves itself to float as a label over a SeekBar thumb by setting its own left margin. The margin
 * comes from the bar's progress fraction and is clamped to the bar's padded track. The track width
 * is the one seen on the first measure pass and is kept afterwards. setText fills the label, and
 * an empty label skips positioning entirely.
 */
package com.drabelia.view.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.drabelia.R
import kotlinx.android.synthetic.main.view_thumb_layout.view.*

class ThumbLayout @JvmOverloads constructor(context : Context,
                                            attrs : AttributeSet? = null,
                                            defStyleAttr : Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_thumb_layout, this, true)
    }

    // One params object is reused, so each call changes only its left margin before reassigning
    // it.
    private val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var internalWidth = 0

    fun attachToSeekBar(seekBar : SeekBar?) {
        val text = thumbText.text.toString()

        if (!TextUtils.isEmpty(text) && null != seekBar) {
            // The view's width plus a third of the unit text's width is treated as the full extent
            // to centre on the thumb.
            val longestText = width + thumbTextUnit.width / 3
            val thumbCentre = longestText / 2.0

            val layoutWidth = internalWidth - seekBar.paddingLeft - seekBar.paddingRight
            // Example: internal width 500 with paddings of 20 each gives a track of 460. At
            // progress 50 of 100 with extent 60, x = 230 - 30 + 20 = 220, inside the clamp range
            // of 20 to 400.
            var x = (layoutWidth * (seekBar.progress * 1.0 / seekBar.max).toFloat() - thumbCentre).toInt() + seekBar.paddingLeft

            val right = layoutWidth - longestText
            val left = seekBar.paddingLeft

            if (x <= left) {
                x = left
            } else if (x < right) {
                x = x
            } else {
                x = right
            }

            params.setMargins(x, 0, 0, 0)
            layoutParams = params
        }
    }

    override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only the first measured width is kept, so later size changes do not move the track
        // bounds.
        if (internalWidth == 0) {
            internalWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
    }

    fun setText(mainText : String) {
        thumbText.text = mainText
    }
}
