/*
 * Runs UDPClientService against showers set up through Hosts on loopback addresses, then checks
 * what the repository keeps. Showers with no owner go in the discovered list, keyed to their IP,
 * and owned ones go in the other-users list, keyed to their owner. Each test sets up its showers
 * first, then starts the service and polls for up to eight seconds.
 */
package com.drabelia.device

import com.drabelia.Hosts
import com.drabelia.app.App
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.UDPSetShowerUserUseCase
import com.drabelia.utils.services.UDPClientService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController

/** UDPClientService's discovery on 127.255.255.255:30303 and what it keeps of the replies. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val repository get() = app.appComponent.dataRepository()
    private var service: ServiceController<UDPClientService>? = null

    @Before
    fun hosts() {
        Hosts.start()
        Hosts.wifiOnLoopback(app)
    }

    @After
    fun stopService() {
        service?.destroy()
    }

    private fun discovered() = repository.getDeviceDiscoveredList().blockingFirst()
    private fun takenByOthers() = repository.getOtherUsersDeviceList().blockingFirst()

    private fun discoverUntil(done: () -> Boolean) {
        // The controller is kept so stopService destroys the service even when the wait fails.
        service = Robolectric.buildService(UDPClientService::class.java).create().startCommand(0, 1)
        Hosts.waitFor(8, done)
    }

    @Test
    fun discoverySavesEachShowerWithItsAddressAndOwner() {
        Hosts.shower(FREE_IP, "00000606", "")
        Hosts.shower(TAKEN_IP, "00000604", OTHER_USER)

        // Keys are the serial with "01" in front, as the constants show: 00000606 is found as
        // 0100000606.
        discoverUntil { FREE_ID in discovered() && TAKEN_ID in takenByOthers() }
        assertEquals(FREE_IP, discovered()[FREE_ID])
        assertEquals(OTHER_USER, takenByOthers()[TAKEN_ID])
    }

    @Test
    fun aShowerToldItsOwnerReportsThatOwnerToDiscovery() {
        Hosts.shower(CLAIMED_IP, "00000605", "")
        val shower = ShowerModel(CLAIMED_IP, "Bathroom", "00000605", "01", "", CLAIMED_IP, ArrayList(), false, true)

        // The shower starts without an owner. Setting OTHER_USER must succeed before discovery
        // runs, and discovery must then list the shower as taken by that user.
        assertTrue(app.useCaseComponent.udpSetShowerUserUseCase().await(UDPSetShowerUserUseCase.Params(shower, OTHER_USER)))
        discoverUntil { CLAIMED_ID in takenByOthers() }
        assertEquals(OTHER_USER, takenByOthers()[CLAIMED_ID])
    }

    private companion object {
        const val FREE_IP = "127.0.6.6"
        const val FREE_ID = "0100000606"
        const val TAKEN_IP = "127.0.6.4"
        const val TAKEN_ID = "0100000604"
        const val CLAIMED_IP = "127.0.6.5"
        const val CLAIMED_ID = "0100000605"
        const val OTHER_USER = "0a1b2c3d"
    }
}
