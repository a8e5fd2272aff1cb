// Stand-in for the FontView library (not served): a TextView that takes its typeface from assets by path
// (setCustomTypeface("fonts/roca_regular.ttf")). The layouts give it no font attribute, so it reads none.
package com.pixplicity.fontview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class FontTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Loads the font file at this asset path and draws the text with it. */
    fun setCustomTypeface(path: String) {
        typeface = Typeface.createFromAsset(context.assets, path)
    }
}
