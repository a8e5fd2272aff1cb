/*
 * Shows a time-step SeekBar whose range comes from the integer resources minStepTime and
 * maxStepTime. The range is stored as an offset, so the inner bar runs from zero. Each change
 * rewrites mainText as minutes and seconds from the shifted value and forwards the raw, unshifted
 * progress to the optional external listener. It then moves and fades in the label. setProgress
 * and updatView let callers refresh the label when the bar itself would report no change.
 */
package com.drabelia.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import com.drabelia.R
import com.drabelia.utils.Utils
import kotlinx.android.synthetic.main.view_roca_seek_time.view.*

class RocaTimeSeekBar @JvmOverloads constructor(context : Context,
                                                attrs : AttributeSet? = null,
                                                defStyleAttr : Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var onSeekBarChangeListener : SeekBar.OnSeekBarChangeListener? = null

    // Declared before init so that it already exists when init registers it; placed after init, it
    // would still be null at that point.
    private val listener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar : SeekBar?, progress : Int, fromUser : Boolean) {
            // UI
            calculateMinute(progress + progressMin)

            // Callback
            if (onSeekBarChangeListener != null) {
                // Passes progress unshifted, so the listener sees 0 at the minimum while
                // getProgress returns progressMin there.
                onSeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)
            }
            mainText.attachToSeekBar(seekBar)
            mainText.animate().alpha(1f).setDuration(400)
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
    }

    var progressMin = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_roca_seek_time, this, true)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        progressMin = resources.getInteger(R.integer.minStepTime)
        // The inner max is the span between the two resources; for example, resource values of 30
        // and 600 give an inner range of 0..570.
        timeSeekBar.max = resources.getInteger(R.integer.maxStepTime) - progressMin

        timeSeekBar.setOnSeekBarChangeListener(listener)
    }

    private fun calculateMinute(progressTime : Int) {
        // Integer division splits the total: 125 gives minute 2 and second 5.
        val minute = progressTime / 60
        val second = progressTime - (minute * 60)

        mainText.text = Utils.getFormattedTime(minute, second)
    }

    fun setProgress(progress : Int) {
        // A SeekBar does not call its listener when set to the value it already holds. So at the
        // minimum, with the bar already at zero, the listener is called directly to draw the
        // label, with fromUser true.
        if (progress == progressMin && timeSeekBar.progress == 0) {
            listener.onProgressChanged(timeSeekBar, 0, true)
        } else {
            timeSeekBar.progress = progress - progressMin
        }
    }

    fun getProgress() : Int {
        return timeSeekBar.progress + progressMin
    }

    fun setMin(min : Int) {
        progressMin = min
    }

    fun setMax(max : Int) {
        timeSeekBar.max = max - progressMin
    }

    fun getSeekBarId() : Int {
        return timeSeekBar.id
    }

    // Repositions and fades in the label without touching progress, for example once the bar has
    // been laid out.
    fun updatView() {
        mainText.attachToSeekBar(timeSeekBar)
        mainText.animate().alpha(1f).setDuration(400)
    }
}
