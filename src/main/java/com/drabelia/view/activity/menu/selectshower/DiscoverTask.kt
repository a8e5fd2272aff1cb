/*
 * Timer task that starts two discovery use cases on the presenter each time it runs. Shower
 * results go to DiscoveredShowersHandler and errors go to DiscoverRetryHandler. The second use
 * case reports other users' devices to OtherUsersDiscoveredHandler and ignores its errors and
 * completion.
 */
package com.drabelia.view.activity.menu.selectshower

import android.content.Context
import java.util.TimerTask

class DiscoverTask(
    val presenter: SelectShowerPresenter,
    val context: Context
) : TimerTask() {
    override fun run() {
        // Each handler gets this task and reaches the presenter and context through it.
        presenter.saveIPDiscoveredUseCase.execute(
            OnNext = DiscoveredShowersHandler(this),
            OnError = DiscoverRetryHandler(this),
            OnComplete = DiscoverIpComplete,
            params = null
        )

        presenter.saveOtherUsersDiscoveredUseCase.execute(
            OnNext = OtherUsersDiscoveredHandler(this),
            OnError = OtherUsersDiscoverError,
            OnComplete = OtherUsersDiscoverComplete,
            params = null
        )
    }
}
