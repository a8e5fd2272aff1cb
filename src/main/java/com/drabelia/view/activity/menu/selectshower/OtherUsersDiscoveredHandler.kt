/*
 * Stores the latest map of other users' devices on the presenter. Each result replaces the map
 * held before it.
 */
package com.drabelia.view.activity.menu.selectshower

internal class OtherUsersDiscoveredHandler(
    private val task: DiscoverTask
) : (HashMap<String, String>) -> Unit {
    override fun invoke(discoveredShowers: java.util.HashMap<String, String>) {
        task.presenter.mOtherUsersDevice = discoveredShowers
    }
}
