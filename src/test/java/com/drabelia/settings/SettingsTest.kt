/*
 * Drives the menu's two settings tabs end to end. Each test signs up a fresh account with the
 * app's own use cases and registers the shower's thing. It then writes the cached shower and login
 * preferences, and lets the splash screen open the menu with whatever intent it builds. Tests that
 * need live shower values also run the discovery service by hand and check results in three
 * places: on the shower through raw Modbus-TCP on port 9002, on the cloud through fresh logins,
 * and in the cache through the max values use case. The menu controller and the discovery service
 * are kept in fields so that the @After step tears down whatever a test created.
 */
package com.drabelia.settings

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.device.await
import com.drabelia.domain.models.MaxValuesModel
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.APIThingRegisterUseCase
import com.drabelia.domain.usecase.APIUserLoginUseCase
import com.drabelia.domain.usecase.APIUserRegisterUseCase
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.services.UDPClientService
import com.drabelia.utils.sha1
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.fragments.settings.SettingsFragment
import com.drabelia.view.activity.menu.fragments.settings.showersettings.ShowerSettingsFragment
import com.drabelia.view.activity.menu.fragments.settings.webview.SettingsWebViewFragment
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.activity.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import java.io.DataInputStream
import java.net.Socket

/** The settings tabs of the menu, against the cloud replacement and the shower stand-in, from the splash on. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Looked up from Robolectric on each access, so it always refers to the application of the
     * test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Null until openMenu runs; close uses safe calls, so a test that fails before then does not
     * throw again during teardown.
     */
    private var controller: ActivityController<MenuActivity>? = null
    /**
     * Only set by discover, so tests that never run discovery leave it null.
     */
    private var udp: ServiceController<UDPClientService>? = null
    /**
     * Set by openMenu; every view helper below reads this activity, so none of them may run before
     * openMenu.
     */
    private lateinit var menu: MenuActivity
    /**
     * The nanoTime suffix gives each test instance its own address, so the registration in
     * openMenu does not collide with an account left by an earlier test.
     */
    private val email = "settings${System.nanoTime()}@example.com"

    @After
    fun close() {
        // The menu goes through pause, stop and destroy before the discovery service is destroyed.
        controller?.pause()?.stop()?.destroy()
        udp?.destroy()
    }

    /** A new account signed in as the login screen leaves it, the shower [serial] at [ip] chosen with profile 2; then the splash. */
    private fun openMenu(ip: String, serial: String, model: String = "01") {
        Hosts.start()
        // The shower is registered with Hosts under its IP address, serial and model before the
        // app looks for it.
        Hosts.shower(ip, serial, "", model)
        Hosts.wifiOnLoopback(app)
        // Registering and logging in go through the app's own use cases, so the token and
        // expiration date stored below are the ones the cloud actually issued.
        app.useCaseComponent.registerUseCase().await(APIUserRegisterUseCase.Params(email, PASSWORD))
        val login = app.useCaseComponent.loginUseCase().await(APIUserLoginUseCase.Params(email, PASSWORD))
        // The thing is registered with the SHA-1 of model plus serial: "01" and "17000002" are
        // hashed as "0117000002", the same full serial that the shower settings screen later
        // shows.
        val thing = app.useCaseComponent.apiThingRegisterUseCase().await(APIThingRegisterUseCase.Params(login.token, (model + serial).sha1()))
        // Ben, the second of three profiles, is the only one flagged as selected, which matches
        // the setSelectedProfile call below.
        val profiles = arrayListOf(ProfileModel("Anna", false, "", 1, 0), ProfileModel("Ben", true, "", 2, 1), ProfileModel("Carla", false, "", 3, 2))
        // blockingFirst waits for the cache write to finish before the splash screen can read the
        // cache.
        app.appComponent.dataRepository().setShowers(arrayListOf(ShowerModel(ip, "Bathroom", serial, model, thing.thingId, ip,
                profiles, isSelected = true, isAvailable = true, firmwareVersion = "0001"))).blockingFirst()
        with(PreferenceUtils) {
            setToken(app, login.token); setExpirationDate(app, login.expirationDate.toLong()); setCurrentUserEmail(app, email)
            setCurrentPassword(app, PASSWORD); setSelectedShower(app, ip); setThingId(app, serial); setSelectedProfile(app, "Ben")
        }

        // The splash screen decides where to go. The test waits for the activity it starts and
        // reuses that intent, so the menu receives exactly the extras the splash passes.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        Hosts.waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        controller = Robolectric.buildActivity(MenuActivity::class.java, next).setup()
        menu = controller!!.get()
    }

    /** Runs the discovery service the menu started, as Android would, until it has found the chosen shower. */
    private fun discover() {
        // Robolectric records started services without running them, so the queue is drained until
        // the discovery intent appears; first throws if the menu never started that service.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == UDPClientService::class.java.name }
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        udp = Robolectric.buildService(UDPClientService::class.java, intent).create().startCommand(0, 1)
        // The wait, up to 20, ends once the selected cached shower is marked available; the tests
        // use this as the sign that discovery reached it.
        Hosts.waitFor(20) { app.appComponent.dataRepository().getShowers().blockingFirst().first { it.isSelected }.isAvailable }
    }

    private fun tab(id: Int) {
        menu.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = id
        // Any id other than R.id.settings is expected to show ShowerSettingsFragment, so only
        // these two tab ids fit this helper.
        if (id == R.id.settings) showing<SettingsFragment>() else showing<ShowerSettingsFragment>()
    }

    private fun openPasswordScreen() {
        // No discovery runs here, since changing the password needs only the cloud.
        openMenu("127.0.17.1", "17000001")
        tab(R.id.settings)
        click(R.id.change_password)
        // The toolbar gains its save item only once the password screen is up, so this is the wait
        // for that screen.
        Hosts.waitFor { menu.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save) != null }
    }

    private fun shown() = menu.supportFragmentManager.findFragmentById(R.id.container)
    /**
     * reified keeps T at run time, so the as? check tests the real fragment class. The wait lasts
     * until that fragment is resumed, not just added.
     */
    private inline fun <reified T : Fragment> showing() = Hosts.waitFor { (shown() as? T)?.isResumed == true }
    private fun click(id: Int) = menu.findViewById<View>(id).performClick()
    private fun text(id: Int) = menu.findViewById<TextView>(id).text.toString()
    private fun type(id: Int, s: String) = menu.findViewById<TextView>(id).setText(s)
    private fun error(id: Int) = menu.findViewById<TextInputLayout>(id).error?.toString()
    /**
     * The save item uses a Button as its action view, so the click goes to that view rather than
     * through the options menu.
     */
    private fun save() = (menu.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save).actionView as Button).performClick()
    /**
     * Any failure of the login, a rejected password included, turns into false.
     */
    private fun logsIn(password: String) = runCatching { app.useCaseComponent.loginUseCase().await(APIUserLoginUseCase.Params(email, password)) }.isSuccess
    private fun maxValues() = app.useCaseComponent.maxValues().await(null)
    /**
     * This is null both when no fragment has the tag and when the fragment has not created its
     * dialog yet.
     */
    private fun dialog(tag: String) = (menu.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog

    /** A plain Modbus-TCP order to the shower at [ip]: function [fc] on [addr] with [word] (a count or a value). */
    private fun modbus(ip: String, fc: Int, addr: Int, word: Int, reply: Int) = Socket(ip, 9002).use { s ->
        s.getOutputStream().write(listOf(0, 1, 0, 0, 0, 6, 1, fc, addr shr 8, addr, word shr 8, word).map { it.toByte() }.toByteArray())
        // The 12 request bytes follow Modbus-TCP: transaction id 1, protocol 0, length 6 and unit
        // 1, then the function code, the address and the word, each split into a high byte and a
        // low byte. toByte keeps only the low 8 bits, so addr 276 is sent as 0x01, 0x14. readFully
        // blocks until exactly reply bytes have arrived: 12 for an echoed function-6 write, or 9 +
        // 2n for a read of n registers.
        ByteArray(reply).also { DataInputStream(s.getInputStream()).readFully(it) }
    }

    /**
     * A function-3 reply has 9 header bytes, then each register as a big-endian pair: 0x01, 0xC2
     * gives 450. Masking each byte with 0xFF keeps negative bytes from sign-extending.
     */
    private fun registers(ip: String, addr: Int, n: Int) = modbus(ip, 3, addr, n, 9 + 2 * n).let { r ->
        (0 until n).map { (r[9 + 2 * it].toInt() and 0xFF shl 8) or (r[10 + 2 * it].toInt() and 0xFF) }
    }

    @Test
    fun changingThePasswordSendsItToTheCloudAndALaterLogInTakesTheNewOne() {
        // The toast is the sign that the change went through. Afterwards only the new password
        // logs in, and the screen returns to the settings list.
        openPasswordScreen()
        type(R.id.current_password, PASSWORD); type(R.id.new_password, "fresh_99"); type(R.id.repeat_password, "fresh_99")
        save()
        Hosts.waitFor { ShadowToast.getTextOfLatestToast() == "Your password has been changed" }
        assertTrue(logsIn("fresh_99"))
        assertFalse(logsIn(PASSWORD))
        showing<SettingsFragment>()
    }

    @Test
    fun aWrongCurrentPasswordAShortNewOneOrARepeatThatDiffersShowsTheMessageAndSendsNothing() {
        // Each save shows the error of the first failing check and clears the error of the
        // previous one. The order is a wrong current password, then a 3-character new password,
        // then a repeat that differs. The final login with the old password shows that none of
        // these saves reached the cloud.
        openPasswordScreen()
        type(R.id.current_password, "wrong_1"); type(R.id.new_password, "fresh_99"); type(R.id.repeat_password, "fresh_99")
        save()
        assertEquals("The current password is incorrect", error(R.id.til_pass))
        type(R.id.current_password, PASSWORD); type(R.id.new_password, "abc"); type(R.id.repeat_password, "abc")
        save()
        assertEquals(listOf(null, "The password must have at least 6 characters (letters, numbers, . _ -)"), listOf(error(R.id.til_pass), error(R.id.til_new_pass)))
        type(R.id.new_password, "fresh_99"); type(R.id.repeat_password, "fresh_98")
        save()
        assertEquals(listOf(null, "The passwords do not match"), listOf(error(R.id.til_new_pass), error(R.id.til_repeat_pass)))
        assertTrue(logsIn(PASSWORD))
    }

    @Test
    fun theShowerLimitsOfTheSelectedProfileAreReadChangedSavedToTheShowerAndCached() {
        openMenu(SHOWER_IP, "17000002")
        // These writes use function 6 and happen before discovery, so the screen can only get the
        // values by reading them from the shower.
        listOf(420, 120, 480, 90).forEachIndexed { i, v -> modbus(SHOWER_IP, 6, 276 + i, v, 12) }  // profile 2's limits
        discover()
        tab(R.id.shower_settings)
        // 420 is shown as "42 °C", 120 as "12", 90 seconds as "1' 30''" and 480 seconds as "8'
        // 00''". The serial line joins model and serial.
        Hosts.waitFor { text(R.id.max_temp) == "42 °C" }
        assertEquals(listOf("12", "1' 30''", "8' 00''", "Serial number: 0117000002"),
                listOf(R.id.max_flow, R.id.max_pause, R.id.max_autoshower, R.id.serial_text).map { text(it) })

        // One step down on temperature and one step up on pause change register values 420 to 410
        // and 90 to 95.
        click(R.id.less_temp); click(R.id.more_pause); click(R.id.save_button)
        Hosts.waitFor { ShadowToast.getTextOfLatestToast() == "The settings have been saved" }
        // Reading registers 272 to 279 shows 272 to 275 untouched at 450, 150, 600 and 120. Only
        // the selected profile's block at 276 to 279 is rewritten, with just the temperature and
        // pause changed.
        assertEquals(listOf(450, 150, 600, 120, 410, 120, 480, 95), registers(SHOWER_IP, 272, 8))
        // The cache then holds the saved values in the screen's units: 41 from 410 and 12 from
        // 120, with pause and autoshower kept in seconds.
        Hosts.waitFor { maxValues() == MaxValuesModel(41, 12, 95, 480, 0, 0) }
    }

    @Test
    fun aFaucetsLimitsTimesAndFlowsAreReadAndSavedToItsOwnRegisters() {
        // Model "03" adds the high and eco fields to the screen. No registers are preset, so every
        // value shown comes from what Hosts serves at 127.0.17.3.
        openMenu(FAUCET_IP, "17000003", model = "03")
        discover()
        tab(R.id.shower_settings)
        Hosts.waitFor { text(R.id.max_eco) == "5" }
        assertEquals(listOf("45 °C", "15", "2' 00''", "10' 00''", "8"),
                listOf(R.id.max_temp, R.id.max_flow, R.id.max_pause, R.id.max_autoshower, R.id.max_high).map { text(it) })

        // The clicks change temperature from 450 to 460, eco from 5 to 4, and autoshower from 600
        // to 595 seconds; flow, pause and high stay as they are.
        click(R.id.more_temp); click(R.id.less_eco); click(R.id.less_autoshower); click(R.id.save_button)
        Hosts.waitFor { ShadowToast.getTextOfLatestToast() == "The settings have been saved" }
        // The faucet's values sit in separate registers: 75 and 76 hold temperature and flow, 107
        // autoshower, 130 pause, and 296 and 297 high and eco. High and eco are stored at ten
        // times the shown value (8 as 80, 4 as 40).
        assertEquals(listOf(460, 150), registers(FAUCET_IP, 75, 2))
        assertEquals(listOf(595, 120, 80, 40), registers(FAUCET_IP, 107, 1) + registers(FAUCET_IP, 130, 1) + registers(FAUCET_IP, 296, 2))
        // The cache gets 46, 15, 120, 595, 8 and 4, with high and eco back in the screen's units.
        Hosts.waitFor { maxValues() == MaxValuesModel(46, 15, 120, 595, 8, 4) }
    }

    @Test
    fun leavingTheShowerSettingsWithUnsavedChangesAsksToConfirm() {
        openMenu("127.0.17.4", "17000004")
        discover()
        tab(R.id.settings)
        // Shower settings is opened from the settings list item rather than from the tab, so going
        // back lands on SettingsFragment.
        click(R.id.shower_settings_item)
        showing<ShowerSettingsFragment>()
        Hosts.waitFor { text(R.id.max_temp) == "45 °C" }
        click(R.id.less_temp)
        // Back with one unsaved step asks for confirmation first; No closes the popup and keeps
        // the screen open.
        menu.onBackPressed()
        Hosts.waitFor { dialog(POPUP)?.isShowing == true }
        assertEquals("Leave without saving the changes?", dialog(POPUP)!!.findViewById<TextView>(R.id.popupMsg).text.toString())
        dialog(POPUP)!!.findViewById<View>(R.id.popupBtnNo).performClick()
        Hosts.waitFor { dialog(POPUP) == null }
        assertTrue(shown() is ShowerSettingsFragment)

        menu.onBackPressed()
        Hosts.waitFor { dialog(POPUP)?.isShowing == true }
        // Yes leaves the screen. Register 276 still reads 450, so the unsaved value 440, one step
        // down, was never written.
        dialog(POPUP)!!.findViewById<View>(R.id.popupBtnYes).performClick()
        showing<SettingsFragment>()
        assertEquals(listOf(450), registers("127.0.17.4", 276, 1))
    }

    @Test
    fun termsPrivacySupportAndHowItWorksOpenTheWebPageOnTheUrlTheMenuGivesEach() {
        openMenu("127.0.17.1", "17000001")
        tab(R.id.settings)
        // Terms and privacy policy are both expected to load this same URL.
        val terms = "https://example.com/terms"
        for ((item, page) in listOf(R.id.terms to ("Terms and conditions" to terms), R.id.privacy_policy to ("Privacy policy" to terms),
                R.id.technical_support to ("Technical support" to "http://www.maker.example/app/technical%20support/Technical%20support.html"),
                R.id.how_it_works to ("How it works" to "http://www.maker.example/app/help/Help.html"))) {
            click(item)
            showing<SettingsWebViewFragment>()
            // Each entry pairs the toolbar title with the last URL that the WebView loaded.
            assertEquals(page, text(R.id.tvTitle) to shadowOf(menu.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            menu.onBackPressed()
            showing<SettingsFragment>()
        }
    }

    @Test
    fun loggingOutClearsTheCacheAndPreferencesAndShowsTheLoginScreen() {
        openMenu("127.0.17.1", "17000001")
        tab(R.id.settings)
        click(R.id.logout)
        Hosts.waitFor { dialog("logout_dialog")?.isShowing == true }
        // Cancel comes first: the dialog closes and the token stays.
        dialog("logout_dialog")!!.findViewById<View>(R.id.alert_button_cancel).performClick()
        Hosts.waitFor { dialog("logout_dialog") == null }
        assertTrue(PreferenceUtils.getToken(app).isNotEmpty())

        click(R.id.logout)
        Hosts.waitFor { dialog("logout_dialog")?.isShowing == true }
        dialog("logout_dialog")!!.findViewById<View>(R.id.alert_button).performClick()
        // Every started activity is drained and the last one kept, which must be the login screen;
        // last throws if nothing was started.
        val next = generateSequence { shadowOf(menu).nextStartedActivity }.last()
        assertEquals(RegisterLoginActivity::class.java.name, next.component?.className)
        assertTrue(menu.isFinishing)
        assertEquals(listOf("", ""), listOf(PreferenceUtils.getToken(app), PreferenceUtils.getCurrentUserEmail(app)))
        // A cache read that throws counts as empty, so the wait ends once the showers are gone or
        // can no longer be read.
        Hosts.waitFor { runCatching { app.appComponent.dataRepository().getShowers().blockingFirst().isEmpty() }.getOrDefault(true) }
        // Setting up the login screen with the menu's intent checks that it can start from what
        // logout passes.
        Robolectric.buildActivity(RegisterLoginActivity::class.java, next).setup()
    }

    private companion object {
        const val PASSWORD = "secret12"
        /**
         * POPUP is the fragment tag of the unsaved-changes popup that the shower settings screen
         * shows.
         */
        const val POPUP = "UnsavedShowerSettingsChangesPopup"
        const val SHOWER_IP = "127.0.17.2"
        const val FAUCET_IP = "127.0.17.3"
    }
}
