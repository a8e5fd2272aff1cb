package com.drabelia.view.base.fragment.basewarmup

import android.util.Log

/**
 * Reads warmupState when the timer fires, not when it was scheduled, so a warmup already started
 * is left alone.
 */
internal class WarmupTimeoutRunnable(private val timerTask: WarmupTimerTask) : Runnable
{
    override fun run()
    {
        // Cancel if the warmup is still in its initial state when the timer fires
        if (timerTask.owner.warmupState == 0)
        {
            Log.d(timerTask.owner.mTag, "warmup timed out, cancelling")
            timerTask.owner.setCancelState(false)
        }
    }
}
