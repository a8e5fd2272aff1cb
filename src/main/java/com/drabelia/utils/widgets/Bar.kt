package com.drabelia.utils.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.drabelia.R

/**
 * A vertical bar over a light track, filled from the bottom up to progress / max of its height.
 * setAnimatedProgress grows the fill from its current value to the new one.
 */
class Bar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var max = 0
    private var progress = 0f

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.white_four) }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.blue) }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setAnimatedProgress(progress: Int) {
        ValueAnimator.ofFloat(this.progress, progress.toFloat()).apply {
            duration = 600
            addUpdateListener {
                this@Bar.progress = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), trackPaint)
        // A max of 0 (every month empty) draws no fill.
        if (max <= 0) return
        val top = height * (1f - (progress / max).coerceIn(0f, 1f))
        canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), barPaint)
    }
}
