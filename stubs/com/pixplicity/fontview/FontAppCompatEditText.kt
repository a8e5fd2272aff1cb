// Stand-in for the FontView library (not served): its AppCompatEditText. The code and the layouts set no
// font on it (no setter call, no layout attribute), so it is a plain AppCompatEditText under that name.
package com.pixplicity.fontview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class FontAppCompatEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
