/*
 * Timer callback that moves to the UI thread and cancels the warmup if it is still in state 0.
 */
package com.drabelia.view.base.fragment.basewarmup

import java.util.TimerTask

class WarmupTimerTask(internal val owner: BaseWarmupFragmentNew) : TimerTask()
{
    override fun run()
    {
        owner.activity?.runOnUiThread(WarmupTimeoutRunnable(this))
    }
}
