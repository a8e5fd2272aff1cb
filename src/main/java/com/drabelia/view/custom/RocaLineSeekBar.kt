/*
 * Presents a line-style SeekBar through an offset range, like the dot variant: the inner bar runs
 * from zero and progressMin is added on the way out and subtracted on the way in. Each change
 * reaches the optional external listener as the shifted value. The label is formatted through the
 * temp_progress string resource and then positioned over the thumb with a fade-in. setMax depends
 * on the minimum already set, so the order of the setters matters.
 */
package com.drabelia.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.drabelia.R
import kotlinx.android.synthetic.main.view_roca_seek_line.view.*

class RocaLineSeekBar @JvmOverloads constructor(context : Context,
                                                attrs : AttributeSet? = null,
                                                defStyleAttr : Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RocaLineSeekBar, defStyleAttr, 0)
        val size = array.getString(0)
        array.recycle()

        // Any attribute value other than "small", including none at all, inflates the regular
        // layout.
        if (size == "small") {
            LayoutInflater.from(context).inflate(R.layout.view_roca_seek_line_small, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_roca_seek_line, this, true)
        }

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        lineSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar : SeekBar?, progress : Int, fromUser : Boolean) {
                // For example, minimum 10 and raw progress 3 yield 13, both for the listener and
                // for the label.
                val newProgress = progress + progressMin
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener?.onProgressChanged(seekBar, newProgress, fromUser)
                }
                // The shifted value fills the format argument of the string resource rather than
                // being shown as a bare number.
                mainText.text = context.getString(R.string.temp_progress, newProgress)
                mainText.animate().alpha(1f).setDuration(400)
                mainText.attachToSeekBar(seekBar)
            }

            override fun onStartTrackingTouch(seekBar : SeekBar?) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener?.onStartTrackingTouch(seekBar)
                }
            }

            override fun onStopTrackingTouch(seekBar : SeekBar?) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener?.onStopTrackingTouch(seekBar)
                }
            }
        })
    }

    var onSeekBarChangeListener : SeekBar.OnSeekBarChangeListener? = null
    var progressMin = 0

    fun setProgress(progress : Int) {
        lineSeekBar.progress = progress - progressMin
    }

    fun getProgress() : Int {
        return lineSeekBar.progress + progressMin
    }

    fun setMin(min : Int) {
        progressMin = min
    }

    // Example: after setMin(10), setMax(40) makes the inner max 30, so positions 0..30 map to
    // 10..40.
    fun setMax(max : Int) {
        lineSeekBar.max = max - progressMin
    }

    fun getSeekBarId() : Int {
        return lineSeekBar.id
    }
}
