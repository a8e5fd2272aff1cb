/*
 * A text view that acts as a check box: each click flips a checked flag, and every change of that
 * flag swaps the background drawable, text color and custom typeface between a default set and a
 * checked set. The two XML constructors read both sets and the initial checked value from styled
 * attributes, then register the view as its own click listener. The click handler changes the
 * state through the checked setter, which applies the look, and only then notifies the single
 * optional listener. The one-argument constructor reads no attributes and registers no click
 * handler.
 */
package com.drabelia.utils.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import org.jetbrains.anko.textColor

class TextCheckBox : FontTextView, View.OnClickListener {

    /**
     * Drawable resource ids; 0 means none, and the setter then clears the background instead of
     * loading one.
     */
    var defaultBackground: Int = 0
    var checkedBackground: Int = 0

    var defaultTextColor: Int = Color.BLACK
    var checkedTextColor: Int = Color.BLACK

    /**
     * Names handed to setCustomTypeface; a null name leaves the current typeface untouched when
     * entering that state.
     */
    var defaultTextFace: String? = null
    var checkedTextFace: String? = null

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet, -1)
        setOnClickListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet, defaultStyle: Int) : super(
        context,
        attributeSet,
        defaultStyle
    ) {
        init(attributeSet, defaultStyle)
        setOnClickListener(this)
    }

    private fun init(attributeSet: AttributeSet, defaultStyle: Int) {
        val typedArray: TypedArray
        // -1 is the marker the two-argument constructor passes for no default style.
        if (defaultStyle != -1)
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextCheckBox, defaultStyle, 0)
        else
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextCheckBox)

        try {
            defaultBackground = typedArray.getResourceId(R.styleable.TextCheckBox_defaultBackground, 0)
            checkedBackground = typedArray.getResourceId(R.styleable.TextCheckBox_checkedBackground, 0)

            defaultTextColor = typedArray.getColor(R.styleable.TextCheckBox_defaultTextColor, Color.BLACK)
            checkedTextColor = typedArray.getColor(R.styleable.TextCheckBox_checkedTextColor, Color.BLACK)

            // Typefaces must be known before the checked state is applied
            defaultTextFace = typedArray.getString(R.styleable.TextCheckBox_defaultTextFace)
            checkedTextFace = typedArray.getString(R.styleable.TextCheckBox_checkedTextFace)

            // This goes through the setter, not just the field, so the look of the initial state
            // is applied here, after the lookups above.
            checked = typedArray.getBoolean(R.styleable.TextCheckBox_checked, false)
        } finally {
            // In finally, so the array is released even if a lookup throws.
            typedArray.recycle()
        }

        gravity = Gravity.CENTER
    }

    override fun onClick(v: View) {
        // The listener runs after the setter, so it gets the new value with the look already
        // applied; v is this view.
        checked = !checked
        onCheckedChangeListener?.onCheckedChanged(v, checked)
    }

    var checked = false
        set(value) {
            field = value
            // With checked true and checkedBackground 0, backgroundId is 0 and the background
            // becomes null.
            val backgroundId = if (field) checkedBackground else defaultBackground
            background = if (backgroundId != 0) ContextCompat.getDrawable(context, backgroundId) else null
            textColor = if (field) checkedTextColor else defaultTextColor

            // If the typeface for the new state is null nothing changes, so with only
            // checkedTextFace set, unchecking keeps the checked typeface.
            if (checkedTextFace != null && field) setCustomTypeface(checkedTextFace!!)
            else if (defaultTextFace != null && !field) setCustomTypeface(defaultTextFace!!)
        }

    // The name the screens set it by (its setter renamed on the JVM, where it would clash with checked's).
    var isChecked: Boolean
        get() = checked
        @JvmName("setIsChecked") set(value) { checked = value }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        onCheckedChangeListener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: View, isChecked: Boolean)
    }
}
