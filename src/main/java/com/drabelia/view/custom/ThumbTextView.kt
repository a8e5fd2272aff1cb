/*
 * Places itself over a SeekBar thumb by setting its own left margin. Its measured text is centred
 * on the progress fraction of the bar's padded track and kept within that track. The track width
 * is taken once, from the first measure pass.
 */
package com.drabelia.view.custom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.pixplicity.fontview.FontTextView

class ThumbTextView @JvmOverloads constructor(context : Context,
                                              attrs : AttributeSet? = null,
                                              defStyleAttr : Int = 0)
    : FontTextView(context, attrs, defStyleAttr) {

    /**
     * Reused across calls; only its left margin changes.
     */
    private val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var internalWidth = 0

    fun attachToSeekBar(seekBar : SeekBar?) {
        val text = text.toString()
        // Does nothing when the text is empty or no bar is given, leaving the last margin in
        // place.
        if (!TextUtils.isEmpty(text) && null != seekBar) {
            val textWidth = paint.measureText(text)
            val layoutWidth = internalWidth - seekBar.paddingLeft - seekBar.paddingRight
            val maxX = (layoutWidth - textWidth).toInt() + seekBar.paddingLeft
            // Example: a track of 460 with left padding 20 and text 40 wide at progress 25 of 100
            // gives x = 115 - 20 + 20 = 115. That lies between minX 20 and maxX 440.
            var x = (layoutWidth * (seekBar.progress * 1.0 / seekBar.max).toFloat() - textWidth / 2.0).toInt() + seekBar.paddingLeft
            val minX = seekBar.paddingLeft

            x = when {
                x <= minX -> minX
                x < maxX -> x
                else -> maxX
            }

            params.setMargins(x, 0, 0, 0)
            layoutParams = params
        }
    }

    override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Later measure passes keep the first width, so the track bounds stay fixed.
        if (internalWidth == 0) {
            internalWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
    }
}
