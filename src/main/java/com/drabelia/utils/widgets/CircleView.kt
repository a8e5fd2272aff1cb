/*
 * Draws one circle inside the view's padding: a ring when withHole is set, with an optional drop
 * shadow below it and an optional vertical gradient painted over it. init reads the styleable XML
 * attributes once into the public properties. Each property setter calls invalidate, so any later
 * change schedules onDraw again. onDraw sets up the single shared Paint from those properties on
 * every frame, works out the insets and radius, then draws the circle once, or twice when the
 * gradient is on.
 */
package com.drabelia.utils.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.drabelia.R

class CircleView : View {

    private val defaultCircleColor = Color.RED
    /**
     * 10dp converted to pixels with the screen density, so at density 2.0 the default stroke is
     * 20px; the shadow radius below works the same way from 2dp.
     */
    private val defaultStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
    private val defaultWithShadow = false
    private val defaultShadowColor = Color.BLACK
    private val defualtShadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
    private val defaultWithHole = true
    private val defaultWithGradient = false

    /**
     * Assigning this or any property below triggers a redraw through invalidate.
     */
    var circleColor = defaultCircleColor
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth = defaultStrokeWidth
        set(value) {
            field = value
            invalidate()
        }

    var withHole = defaultWithHole
        set(value) {
            field = value
            invalidate()
        }

    var withShadow = defaultWithShadow
        set(value) {
            field = value
            invalidate()
        }

    var shadowColor = defaultShadowColor
        set(value) {
            field = value
            invalidate()
        }

    var shadowRadius = defualtShadowRadius
        set(value) {
            field = value
            invalidate()
        }

    var withGradient = defaultWithGradient
        set(value) {
            field = value
            invalidate()
        }

    private val paint: Paint = Paint()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Missing attributes fall back to the defaults above; recycle sits in finally so the
     * TypedArray is released even if a read throws.
     */
    @SuppressLint("Recycle")
    private fun init(context: Context, attrs: AttributeSet?) {

        paint.isAntiAlias = true

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CircleView,
            0, 0
        )

        try {
            circleColor = attributes.getColor(R.styleable.CircleView_circleColor, defaultCircleColor)

            strokeWidth = attributes.getDimension(R.styleable.CircleView_strokeWidth, defaultStrokeWidth)

            withHole = attributes.getBoolean(R.styleable.CircleView_withHole, defaultWithHole)

            withShadow = attributes.getBoolean(R.styleable.CircleView_withShadow, defaultWithShadow)

            shadowRadius = attributes.getDimension(R.styleable.CircleView_shadowRadius, defualtShadowRadius)

            shadowColor = attributes.getColor(R.styleable.CircleView_shadowColor, defaultShadowColor)

            withGradient = attributes.getBoolean(R.styleable.CircleView_withGradient, defaultWithGradient)

        } finally {
            attributes.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        paint.color = circleColor

        // These are insets measured from each edge, not coordinates, so right is the distance from
        // the right edge.
        var left: Float = paddingLeft.toFloat()
        var right: Float = paddingRight.toFloat()
        var top: Float = paddingTop.toFloat()
        var bottom: Float = paddingBottom.toFloat()

        if(withHole) {
            paint.isDither = true
            paint.strokeCap = Paint.Cap.SQUARE
            paint.strokeJoin = Paint.Join.MITER
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth

            // A stroke is centred on the circle's outline, so half of it lies outside the radius;
            // growing every inset by half the stroke keeps the ring inside the view. For example,
            // a 20px stroke with no padding gives 10px on each side.
            left += (strokeWidth / 2)
            right += (strokeWidth / 2)
            top += (strokeWidth / 2)
            bottom += (strokeWidth / 2)
        }

        // For example, a width of 200 with 10px insets gives 180.
        val newWidth = width - (left + right)
        var newHeight = height - (top + bottom)
        var centerY = (top + newHeight / 2)

        if (withShadow) {
            // Leave room below the circle for the shadow offset
            newHeight -= (3 * shadowRadius / 4 + shadowRadius)
            // With shadowRadius 8, the height shrinks by 6 + 8 = 14 and the centre moves down by
            // 4, which matches the shadow's vertical offset.
            centerY = (top + newHeight / 2) + shadowRadius / 2

            // Shadow layers on shapes may not render with hardware acceleration on some Android
            // versions, so this view switches to a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE,paint)
            // Drops any gradient shader from an earlier frame so the shadowed pass uses the plain
            // circle colour.
            paint.shader = null
            paint.setShadowLayer(shadowRadius, 0f, shadowRadius / 2, shadowColor)
        } else {
            paint.clearShadowLayer()
        }

        // The circle fits the smaller side, so a 180 by 166 area gives a radius of 83.
        val radius = Math.min(newWidth, newHeight) / 2
        val centerX = left + (newWidth / 2)

        canvas?.drawCircle(centerX, centerY, radius.toFloat(), paint)

        // The second pass draws the same circle again with a gradient. The shadow is cleared first
        // so that only the first pass casts it. The gradient runs from white_four at the top to
        // white at the bottom of the full view height.
        if(withGradient) {
            paint.clearShadowLayer()
            paint.setShader(LinearGradient(0f, 0f, 0f, height.toFloat(), ContextCompat.getColor(context,
                R.color.white_four
            ),
                ContextCompat.getColor(context,
                    R.color.white
                ), Shader.TileMode.MIRROR))
            canvas?.drawCircle(centerX, centerY, radius.toFloat(), paint)
        }
    }
}
