/*
 * Error callback for shower discovery: it bumps the presenter's shared error counter and asks the
 * presenter to fetch discovered devices again while the counter is below three.
 */
package com.drabelia.view.activity.menu.selectshower

internal class DiscoverRetryHandler(
    private val task: DiscoverTask
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Counts 0, 1 and 2 trigger a retry, so an error streak gets at most three retries.
        // DiscoveredShowersHandler resets the counter to zero.
        if (task.presenter.mDiscoveredDevicesErrorCount < 3) {
            task.presenter.mDiscoveredDevicesErrorCount++
            task.presenter.getDiscoveredDevices(task.presenter.mToken, task.context)
        } else {
            task.presenter.mDiscoveredDevicesErrorCount++
        }
    }
}
