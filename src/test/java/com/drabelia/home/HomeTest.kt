/*
 * Exercises the menu's home tab end to end. openHome() logs in against the cloud replacement,
 * registers the shower's thing, and stores the shower with three profiles and the preferences a
 * login leaves. It then runs the splash and opens the menu with the intent the splash starts. Each
 * test has its own shower address in a range derived from Hosts.SHOWER_IP, and reaches the
 * shower's registers with raw Modbus-TCP frames on port 9002. A local waitFor advances the main
 * looper's clock while giving background threads real time. Register 32 carries start and stop
 * commands; profile 0's settings are in 94–96 and profile 1's start from 97.
 */
package com.drabelia.home

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.device.await
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIUserLoginUseCase
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.sha1
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.fragments.home.editparameters.EditParametersFragment
import com.drabelia.view.activity.splash.SplashActivity
import com.drabelia.view.custom.RocaDotSeekBar
import com.drabelia.view.custom.RocaLineSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.net.Socket
import java.time.Duration

/** The menu's home tab against the shower stand-in and the cloud replacement, from the splash on. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * The Robolectric application cast to the app class to reach its component graph.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Null until openHome() builds the menu, so close() skips teardown when a test fails earlier.
     */
    private var menu: ActivityController<MenuActivity>? = null

    @After
    fun close() {
        menu?.pause()?.stop()?.destroy()
    }

    /** Signed in, the shower at [ip] chosen with its profile [profile], as the app's own flow leaves it; then the splash. */
    private fun openHome(ip: String, serial: String, profile: Int = 0, start: Boolean = true): MenuActivity {
        Hosts.start()
        if (start) Hosts.shower(ip, serial, "")
        Hosts.wifiOnLoopback(app)
        // Logs in with the demo account and blocks on the result; its token and expiry go into the
        // preferences below.
        val login = app.useCaseComponent.loginUseCase().await(APIUserLoginUseCase.Params(Hosts.DEMO_EMAIL, Hosts.DEMO_PASSWORD))
        // The thing is registered under the SHA-1 of model "01" followed by the serial, the same
        // model stored for the shower.
        val thing = app.useCaseComponent.apiThingRegisterUseCase().await(APIThingRegisterUseCase.Params(login.token, ("01$serial").sha1()))
        val profiles = arrayListOf(ProfileModel("Anna", profile == 0, "", 1, 0), ProfileModel("Ben", profile == 1, "", 2, 1),
                ProfileModel("Carla", profile == 2, "", 3, 2))
        // blockingFirst() waits until the repository has stored the list, before the splash reads
        // it.
        app.appComponent.dataRepository().setShowers(arrayListOf(ShowerModel(ip, "Bathroom", serial, "01", thing.thingId, ip,
                profiles, isSelected = true, isAvailable = true, firmwareVersion = "0001"))).blockingFirst()
        PreferenceUtils.setToken(app, login.token)
        PreferenceUtils.setExpirationDate(app, login.expirationDate.toLong())
        PreferenceUtils.setCurrentUserEmail(app, Hosts.DEMO_EMAIL)
        PreferenceUtils.setSelectedShower(app, ip)
        PreferenceUtils.setThingId(app, serial)
        // The profile is chosen by index: profile = 1 selects "Ben", whose greeting the first test
        // checks.
        PreferenceUtils.setSelectedProfile(app, profiles[profile].profileName)

        // The splash decides where to go; polling for the intent it starts and opening the menu
        // with it gives the menu exactly what the splash built.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        Hosts.waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        menu = Robolectric.buildActivity(MenuActivity::class.java, next).setup()
        return menu!!.get()
    }

    /**
     * Throws if the view is missing, unlike a null-safe read.
     */
    private fun MenuActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Idles the main looper, moving its clock on (the countdown runs on it), until [condition]. */
    private fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        // The deadline is wall-clock time. Each pass moves the looper's clock 100 ms, so a
        // countdown advances 1 s every ten passes, and sleeps 20 ms so network threads can answer.
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Registers [addr] .. [addr]+[n]-1 of the shower at [ip], read with a plain Modbus-TCP read. */
    private fun registers(ip: String, addr: Int, n: Int): List<Int> = modbus(ip, byteArrayOf(0, 1, 0, 0, 0, 6, 1, 3,
            (addr shr 8).toByte(), addr.toByte(), 0, n.toByte()), 9 + 2 * n).let { r ->
        (0 until n).map { (r[9 + 2 * it].toInt() and 0xFF shl 8) or (r[10 + 2 * it].toInt() and 0xFF) }
    }

    private fun write(ip: String, addr: Int, value: Int) {
        // An FC6 single-register write, whose reply echoes the 12-byte request; reading all of it
        // waits until the shower has taken the value.
        modbus(ip, byteArrayOf(0, 1, 0, 0, 0, 6, 1, 6, (addr shr 8).toByte(), addr.toByte(), (value shr 8).toByte(), value.toByte()), 12)
    }

    /**
     * The 3 s read timeout makes a silent shower fail the call instead of blocking the test.
     */
    private fun modbus(ip: String, frame: ByteArray, replyLength: Int) = Socket(ip, 9002).use { s ->
        s.soTimeout = 3000
        s.getOutputStream().write(frame)
        ByteArray(replyLength).also { DataInputStream(s.getInputStream()).readFully(it) }
    }

    @Test
    fun theMenuOpensOnHomeWithTheChosenProfileAndItsSettingsReadFromTheShower() {
        Hosts.shower(OPEN_IP, "00001201", "")
        write(OPEN_IP, 97, 360)  // profile 2's start temperature x10 and flow x10
        write(OPEN_IP, 98, 80)
        // Profile 1 ("Ben") is chosen, so the menu reads registers 97 and 98: 360 shows as 36° and
        // 80 as 8.
        val home = openHome(OPEN_IP, "00001201", profile = 1)

        waitFor { home.text(R.id.temp_value) == "36°" }
        assertEquals("8", home.text(R.id.flow_value))
        waitFor { home.text(R.id.title) == "Hello, Ben" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_action_start).visibility)
    }

    @Test
    fun theWarmUpCountsDownStartsTheProfilesCodeAndShowsTheShowerGoingToReady() {
        val home = openHome(WARMUP_IP, "00001202", profile = 1)
        waitFor { home.findViewById<View>(R.id.home_action_start).visibility == View.VISIBLE }

        home.findViewById<View>(R.id.home_action_start).performClick()
        waitFor { home.text(R.id.subtitle).startsWith("Starting in") }
        // Register 32 still reads 0 during the countdown, so the command goes out only when the
        // countdown ends.
        assertEquals(0, registers(WARMUP_IP, 32, 1)[0])  // nothing sent during the countdown

        waitFor { home.text(R.id.title) == "Warming up" }
        assertEquals(0xFFDF, registers(WARMUP_IP, 32, 1)[0])  // profile 2's warm-up code
        // The "Now:" readings show the app is reading the shower's live temperature and flow.
        waitFor { home.text(R.id.real_temp).startsWith("Now:") && home.text(R.id.real_flow).startsWith("Now:") }
        waitFor { home.text(R.id.title) == "Ready" }
    }

    @Test
    fun cancellingStopsTheShowerAndReturnsToIdle() {
        val home = openHome(CANCEL_IP, "00001203")
        waitFor { home.findViewById<View>(R.id.home_action_start).visibility == View.VISIBLE }

        home.findViewById<View>(R.id.home_action_start).performClick()
        waitFor { home.text(R.id.subtitle).startsWith("Starting in") }
        // Tapping the countdown cancels before any command, so register 32 stays 0.
        home.findViewById<View>(R.id.home_action_countdown).performClick()
        assertEquals("Cancelled", home.text(R.id.title))
        waitFor { home.findViewById<View>(R.id.home_action_start).visibility == View.VISIBLE }
        assertEquals(0, registers(CANCEL_IP, 32, 1)[0])

        home.findViewById<View>(R.id.home_action_start).performClick()
        waitFor { home.text(R.id.title) == "Warming up" }
        // Tapping during the warm-up sends a stop: register 32 becomes 2 and register 164 becomes
        // 0.
        home.findViewById<View>(R.id.home_action_warmup).performClick()
        waitFor { home.text(R.id.title) == "Cancelled" }
        assertEquals(listOf(2, 0), registers(CANCEL_IP, 32, 1) + registers(CANCEL_IP, 164, 1))
    }

    @Test
    fun aDoubleTapOnStartIsStillCancelledByOneTap() {
        val home = openHome(DOUBLE_TAP_IP, "00001207")
        waitFor { home.findViewById<View>(R.id.home_action_start).visibility == View.VISIBLE }

        home.findViewById<View>(R.id.home_action_start).performClick()
        // The second tap lands during the countdown that the first tap started.
        home.findViewById<View>(R.id.home_action_start).performClick()
        waitFor { home.text(R.id.subtitle).startsWith("Starting in") }
        home.findViewById<View>(R.id.home_action_countdown).performClick()
        // Waits 7 s of real time while idling, long enough for any countdown left running to end
        // and write its code; register 32 must still be 0.
        val countdownOver = System.currentTimeMillis() + 7000
        waitFor { System.currentTimeMillis() > countdownOver }
        assertEquals(0, registers(DOUBLE_TAP_IP, 32, 1)[0])
    }

    @Test
    fun aShowerWarmingUpForAnotherProfileShowsBlocked() {
        Hosts.shower(BLOCKED_IP, "00001204", "")
        write(BLOCKED_IP, 32, 0xFFDE)  // profile 3 starts a warm-up at the shower
        val home = openHome(BLOCKED_IP, "00001204")

        waitFor { home.findViewById<View>(R.id.home_action_blocked).visibility == View.VISIBLE }
        assertEquals("Carla is using the shower", home.text(R.id.subtitle))
        // Ends the other profile's run so the shower is not left busy.
        write(BLOCKED_IP, 32, 2)
    }

    @Test
    fun editingTheHomeParametersWritesTheProfileAndASecondVisitReadsThemBack() {
        val home = openHome(EDIT_IP, "00001205")
        waitFor { home.text(R.id.temp_value) == "38°" }

        home.findViewById<View>(R.id.edit_parameters).performClick()
        // Looked up on each call because the fragment comes and goes; it is null once it has left
        // the container.
        val edit = { home.supportFragmentManager.findFragmentById(R.id.container) as? EditParametersFragment }
        // Waits for the resumed editor to show the read 38 °C, so edits start from the shower's
        // values.
        waitFor { edit()?.isResumed == true && home.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).getProgress() == 38 }
        home.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).setProgress(41)
        home.findViewById<RocaDotSeekBar>(R.id.seekBarFlow).setProgress(12)
        home.findViewById<TextCheckBox>(R.id.waterExist01).performClick()  // outlet 1 off: none left
        // The save action is the toolbar menu item's action view, clicked directly.
        val save = home.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).actionView as Button
        save.performClick()
        // With no outlet chosen the save is refused with a toast and the editor stays open.
        assertEquals("Select at least one outlet", ShadowToast.getTextOfLatestToast())

        home.findViewById<TextCheckBox>(R.id.waterExist03).performClick()
        save.performClick()
        waitFor { edit() == null }
        // Profile 0's registers 94–96 hold 41 °C and 12 l/min x10, and outlet 3 alone as bit value
        // 4.
        assertEquals(listOf(410, 120, 4), registers(EDIT_IP, 94, 3))

        waitFor { home.text(R.id.temp_value) == "41°" }
        home.findViewById<View>(R.id.edit_parameters).performClick()
        waitFor { edit()?.isResumed == true && home.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature).getProgress() == 41 }
        assertEquals(12, home.findViewById<RocaDotSeekBar>(R.id.seekBarFlow).getProgress())
        // The second visit reads the outlets back with only outlet 3 checked.
        waitFor { listOf(R.id.waterExist01, R.id.waterExist02, R.id.waterExist03).map { home.findViewById<TextCheckBox>(it).checked } ==
                listOf(false, false, true) }
    }

    @Test
    fun aShowerThatStopsAnsweringShowsItOffline() {
        val home = openHome(OFFLINE_IP, "00001206")
        waitFor { home.findViewById<View>(R.id.home_action_start).visibility == View.VISIBLE }

        Hosts.stopShower(OFFLINE_IP)
        waitFor { home.findViewById<View>(R.id.home_action_error_offline).visibility == View.VISIBLE }
        assertEquals("Device offline", home.text(R.id.title))
        assertEquals("Bathroom is offline", home.text(R.id.subtitle))
        assertEquals("-", home.text(R.id.temp_value))
    }

    private companion object {
        /** One stand-in per test, in a range of its own for each -Dshower.ip (127.0.0.12: 127.0.12.x). */
        val RANGE = "127.0.${Hosts.SHOWER_IP.substringAfterLast('.')}"
        val OPEN_IP = "$RANGE.1"
        val WARMUP_IP = "$RANGE.2"
        val CANCEL_IP = "$RANGE.3"
        val BLOCKED_IP = "$RANGE.4"
        val EDIT_IP = "$RANGE.5"
        val OFFLINE_IP = "$RANGE.6"
        val DOUBLE_TAP_IP = "$RANGE.7"
    }
}
