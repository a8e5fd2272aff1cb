package com.drabelia.view.activity.menu.selectshower

import android.content.Context
import java.util.TimerTask

class DiscoverTask(
    val presenter: SelectShowerPresenter,
    val context: Context
) : TimerTask() {
    /**
     * Runs on the timer thread; both lookups start independently, with no order between their
     * results.
     */
    override fun run() {
        presenter.saveIPDiscoveredUseCase.execute(
            onSuccess = DiscoveredShowersHandler(this),
            onError = DiscoverRetryHandler(this),
            onDone = DiscoverIpComplete,
            params = null
        )

        presenter.saveOtherUsersDiscoveredUseCase.execute(
            onSuccess = OtherUsersDiscoveredHandler(this),
            onError = OtherUsersDiscoverError,
            onDone = OtherUsersDiscoverComplete,
            params = null
        )
    }
}
