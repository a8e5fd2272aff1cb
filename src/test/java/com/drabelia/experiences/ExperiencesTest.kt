/*
 * Drives the menu's experiences tab in Robolectric against a shower reached over Modbus-TCP on
 * port 9002, at a loopback address of each test's own, so tests do not share register state.
 * experiences() signs in, starts that shower, seeds the registers the tests change, stores the
 * shower with three profiles and opens the menu on the tab. The tests then click through the cards
 * and edit screens. regs() and write() talk to the shower directly: the first checks what the app
 * wrote, and the second changes values as the panel would. waitRegs() and waitText() poll until
 * the app and the shower agree. Every register helper uses the ip set by experiences(), so that
 * call must come first.
 */
package com.drabelia.experiences

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.device.await
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.showers.ShowersKit
import com.drabelia.showers.ShowersKit.app
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.Utils
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.custom.RocaDotSeekBar
import com.drabelia.view.custom.RocaLineSeekBar
import com.drabelia.view.custom.RocaTimeSeekBar
import kotlinx.android.synthetic.main.activity_menu.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.DataInputStream
import java.net.Socket
import java.time.Duration

/** The experiences tab of the menu, against a shower stand-in of its own per test (profile 1). */
@RunWith(RobolectricTestRunner::class)
class ExperiencesTest {

    /**
     * Address of the current test's shower, set by experiences(); regs() and write() fail if they
     * are called before it is set.
     */
    private lateinit var ip: String
    /**
     * Built in experiences() and torn down in close(), and read live through menu, so it is only
     * usable between the two.
     */
    private lateinit var controller: ActivityController<MenuActivity>
    private val menu get() = controller.get()

    /** Home is one fragment for the whole process: it leaves with the menu. */
    @After
    fun close() = controller.pause().stop().destroy().let { }

    /** The menu as login and the shower selection leave it, on the experiences tab. */
    private fun experiences(ip: String, model: String = "01") {
        this.ip = ip
        // A new address from the nanosecond clock, so each run signs in as a user of its own.
        ShowersKit.signIn("exp-${System.nanoTime()}@example.com")
        Hosts.shower(ip, "1100000" + ip.last(), "", model)
        // the stand-in's own values for what these tests change (one may be left from an earlier run)
        write(188, 350, 80, 1); write(176, 380, 1500, 0, 1); write(294, 250); write(32, 2)
        // Register 197 holds the step count and each step follows in four registers (temperature
        // x10, flow x10, outlets, seconds). Here there are 2 steps, 38 °C/10 l/min/60 s and 30
        // °C/10 l/min/30 s. The 16 zeros clear four more steps.
        write(197, *(intArrayOf(2, 380, 100, 1, 60, 300, 100, 1, 30) + IntArray(16)))
        // Of the three profiles only the first is marked chosen, which matches the "Profile 1"
        // preference set below.
        val profiles = arrayListOf(ProfileModel("Profile 1", true, "", 1, 0), ProfileModel("Profile 2", false, "", 1, 1),
                ProfileModel("Profile 3", false, "", 1, 2))
        val shower = ShowerModel(ip, "Bathroom", "1100000" + ip.last(), model, "", ip, profiles, isSelected = true, isAvailable = true, firmwareVersion = "0001")
        // Stores the shower through the app's own use case and blocks until it completes, so the
        // menu finds it on start.
        app.useCaseComponent.showersUseCase().await(ShowersUseCase.Params(arrayListOf(shower)))
        PreferenceUtils.setSelectedShower(app, ip)
        PreferenceUtils.setThingId(app, shower.showerId!!)
        PreferenceUtils.setSelectedProfile(app, "Profile 1")
        // setup() runs create, start and resume, so the menu's views exist before the tab is
        // chosen.
        controller = Robolectric.buildActivity(MenuActivity::class.java).setup()
        tab(R.id.experiences)
    }

    /** The menu opens on home, which shows its start button once the shower reports it idle. */
    private fun homeIdle() = Hosts.waitFor(20) { menu.findViewById<View>(R.id.home_action_start)?.visibility == View.VISIBLE }

    /**
     * Choosing the item switches the fragment; idling the main looper runs that transaction and
     * any posted work before the caller reads views.
     */
    private fun tab(id: Int) {
        menu.bottomNavigation.selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : View> v(id: Int): T = menu.findViewById(id)
    /**
     * Null when the view is not on screen, so the waits built on it keep polling instead of
     * throwing.
     */
    private fun text(id: Int) = menu.findViewById<TextView>(id)?.text?.toString()
    private fun click(id: Int) { v<View>(id).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * A timeout inside waitFor is swallowed, so the assertion below reports expected against
     * actual text instead of a bare timeout.
     */
    private fun waitText(id: Int, expected: String) {
        runCatching { Hosts.waitFor { text(id) == expected } }
        assertEquals(expected, text(id))
    }

    /** Clicks the screen's save (or next) action: the button its menu item puts in the toolbar. */
    private var lastSave: Button? = null
    /**
     * The wait needs a button with the label other than the last one clicked. This way a button
     * already pressed, such as the previous step's next, is never pressed again before the
     * following screen puts up its own.
     */
    private fun save(label: Int = R.string.save) {
        Hosts.waitFor { buttons(menu.toolbar).any { it !== lastSave && it.text == app.getString(label) } }
        lastSave = buttons(menu.toolbar).first { it.text == app.getString(label) }.also { it.performClick() }
    }

    /**
     * Depth-first walk of the view tree that collects every Button, the toolbar's action views
     * included.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Once the profile's limits are read, the seek bars span them (before that, nothing). */
    private fun waitLimits() = Hosts.waitFor {
        // The bar's inner SeekBar keeps max 0 until the profile's limits are read, so tests set
        // progress only once it has a range.
        menu.findViewById<RocaLineSeekBar>(R.id.seekBarTemperature)?.let { it.findViewById<SeekBar>(it.getSeekBarId()).max > 0 } == true
    }

    /** [n] registers from [addr] (FC3), read over TCP as the app reads them. */
    private fun regs(addr: Int, n: Int): List<Int> = Socket(ip, 9002).use { s ->
        s.getOutputStream().write(byteArrayOf(0, 1, 0, 0, 0, 6, 1, 3, (addr shr 8).toByte(), addr.toByte(), 0, n.toByte()))
        // An FC3 reply is the 7-byte MBAP header, the function code and a byte count (9 bytes),
        // then two big-endian bytes per register; bytes 1 and 94 give 350.
        val b = ByteArray(9 + 2 * n).also { DataInputStream(s.getInputStream()).readFully(it) }
        (0 until n).map { (b[9 + 2 * it].toInt() and 255) * 256 + (b[10 + 2 * it].toInt() and 255) }
    }

    /**
     * Polls because the app writes from its own threads; as in waitText, a timeout falls through
     * to the assertion for a clear message.
     */
    private fun waitRegs(addr: Int, expected: List<Int>) {
        runCatching { Hosts.waitFor { regs(addr, expected.size) == expected } }
        assertEquals(expected, regs(addr, expected.size))
    }

    /** Sets registers from [addr] on the shower (FC16), as another phone or its panel would. */
    private fun write(addr: Int, vararg v: Int) = Socket(ip, 9002).use { s ->
        val data = v.flatMap { listOf((it shr 8).toByte(), it.toByte()) }.toByteArray()
        // The MBAP header (transaction 1, protocol 0, length, unit 1) is followed by function 16,
        // the start address, the register count, the byte count and the values, each big-endian.
        s.getOutputStream().write(byteArrayOf(0, 1, 0, 0, 0, 15, 1, 16, (addr shr 8).toByte(), addr.toByte(), 0, v.size.toByte(), (2 * v.size).toByte()) + data)
        // Reads the 12-byte FC16 reply, so the shower has applied the values before the socket
        // closes and the test goes on.
        DataInputStream(s.getInputStream()).readFully(ByteArray(12))
    }

    @Test
    fun theTabShowsTheChildSafeBathFillAndSequenceValuesOfTheShower() {
        experiences("127.0.11.1")
        write(188, 365, 95)                                 // child safe 36.5 °C, 9.5
        write(176, 395, 1200, 0)                            // bath 39.5 °C, 120 l
        // Raises the count to 3 and fills step 3 at 197 + 1 + 2 × 4 = 206, so the total time is 60
        // + 30 + 45 = 135 s.
        write(197, 3); write(206, 400, 90, 2, 45)           // three steps: 60 + 30 + 45 s
        // Leaving the tab and coming back makes it read the registers again.
        tab(R.id.home); tab(R.id.experiences)

        // The tab is expected to show whole units: 36.5 °C as 36, flow 9.5 as 9 and bath volume
        // 1200 as 120 l.
        waitText(R.id.child_temperature, app.getString(R.string.experiences_temp, 36))
        waitText(R.id.child_flow, "9")
        waitText(R.id.bath_temperature, app.getString(R.string.experiences_temp, 39))
        waitText(R.id.bath_liters, app.getString(R.string.bath_fill_liters, 120))
        waitText(R.id.sequence_steps, app.getString(R.string.my_sequence_steps, 3))
        waitText(R.id.sequence_time, app.getString(R.string.my_sequence_time, Utils.getStepsFormattedTime(135)))
    }

    @Test
    fun eachExperienceStartsOnTheHomeTabWithTheProfilesStartCode() {
        experiences("127.0.11.2")
        tab(R.id.home)
        homeIdle()
        // (card button, detail screen's start button or none, start code of profile 1, home title)
        val starts = listOf(Triple(R.id.child_play, 0, 0xFFD4) to R.string.child_safe_title,
                Triple(R.id.bath_edit_button, R.id.start_program_button, 0xFFD7) to R.string.bath_fill_title,
                Triple(R.id.sequence_edit_button, R.id.start_program_button, 0xFFD1) to R.string.sequence_title,
                Triple(R.id.legion_edit_button, R.id.start_program_button, 0xFFCB) to R.string.anti_legion_title,
                Triple(R.id.cleaning_edit_button, R.id.circle, 0xFFCE) to R.string.cleaning_title)
        // Each round goes from the tab to the card, and for all but child safe to the detail
        // screen's start. It then checks that the menu moved to home, that register 32 holds the
        // profile's start code once the countdown ends, and that home's title names the
        // experience.
        for ((start, title) in starts) {
            tab(R.id.experiences)
            // Waits until all three cards show read values instead of "-", so the card buttons act
            // on loaded data.
            Hosts.waitFor { text(R.id.sequence_steps) != "-" && text(R.id.bath_liters) != "-" && text(R.id.child_flow) != "-" }
            click(start.first)
            // Child safe starts straight from its card, so its second entry is 0 and no detail
            // screen is opened.
            if (start.second != 0) click(start.second)
            assertEquals(R.id.home, menu.bottomNavigation.selectedItemId)
            // a sequence starts with its first step's setpoints (38 °C, 10 l/min)
            if (title == R.string.sequence_title) assertEquals(app.getString(R.string.home_temp, 38), text(R.id.temp_value))
            // Advances the main looper's clock 6 s so the countdown, which runs on it, can finish
            // and send the code.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))  // the countdown
            waitRegs(32, listOf(start.third))
            waitText(R.id.title, app.getString(title))
            // Writing 2 ends the run at the shower, so home returns to idle before the next round.
            write(32, 2)                                    // stopped at the shower
            homeIdle()
        }
    }

    @Test
    fun editedChildSafeParametersAreWrittenAndReadBackOnTheNextVisit() {
        experiences("127.0.11.3")
        Hosts.waitFor { text(R.id.child_flow) != "-" }
        click(R.id.child_edit_parameters)
        // Outlet 1 checked shows the seeded outlets value 1 was read before anything is changed.
        Hosts.waitFor { v<TextCheckBox>(R.id.waterExist01).checked }  // outlets read: 1
        waitLimits()
        v<RocaLineSeekBar>(R.id.seekBarTemperature).setProgress(40)
        v<RocaDotSeekBar>(R.id.seekBarFlow).setProgress(12)
        click(R.id.waterExist02)
        save()
        // Progress 40 and 12 are written x10 as 400 and 120. Outlets are bits, so the seeded
        // outlet 1 plus the added outlet 2 gives 3.
        waitRegs(188, listOf(400, 120, 3))

        // After the save the app is back on the experiences tab, which reads the registers again.
        Hosts.waitFor { text(R.id.child_flow) != "-" }
        waitText(R.id.child_temperature, app.getString(R.string.experiences_temp, 40))
        waitText(R.id.child_flow, "12")
    }

    @Test
    fun bathFillIsWrittenWithItsVolumeAndHeldAtTheLimits() {
        experiences("127.0.11.4")
        Hosts.waitFor { text(R.id.bath_liters) != "-" }
        click(R.id.bath_edit_parameters)
        Hosts.waitFor { v<TextCheckBox>(R.id.waterExist01).checked }
        waitLimits()
        // The bar is held at the profile's 45 °C, so 99 is written as 450.
        v<RocaLineSeekBar>(R.id.seekBarTemperature).setProgress(99)  // beyond the profile's 45 °C
        repeat(3) { click(R.id.moreVolume) }                           // 150 l -> 153 l
        click(R.id.waterExist03)
        save()
        // Volume is x10, so 153 l is written as 1530; outlets 1 and 3 give bits 1 + 4 = 5, and the
        // third register keeps its seeded 0.
        waitRegs(176, listOf(450, 1530, 0, 5))

        tab(R.id.experiences)
        Hosts.waitFor { text(R.id.bath_liters) != "-" }
        click(R.id.bath_edit_parameters)
        // 160 taps from 153 l would pass zero, so ending at exactly 1 l shows that the lower bound
        // holds.
        repeat(160) { click(R.id.lessVolume) }                         // never below 1 l
        assertEquals(app.getString(R.string.bath_fill_volume, 1), text(R.id.volumeRoca))
    }

    @Test
    fun aFaucetHasOnlyTheGlassFillWhichIsWrittenToItsOwnRegister() {
        // Model "03" is a faucet: the bath card becomes the glass fill, read from register 294
        // (seeded 250), and the child safe card is hidden.
        experiences("127.0.11.6", model = "03")
        waitText(R.id.bath_title, app.getString(R.string.glass_fill_title))
        waitText(R.id.bath_liters, app.getString(R.string.glass_fill_liters, 250))
        assertEquals(View.GONE, v<View>(R.id.child_layout).visibility)
        click(R.id.bath_edit_parameters)
        Hosts.waitFor { v<TextCheckBox>(R.id.waterExist01).checked }
        // One tap adds 1, so register 294 goes from 250 to 251.
        click(R.id.moreVolume)
        save()
        waitRegs(294, listOf(251))
    }

    @Test
    fun anEditedSequenceIsWrittenAndItsStepsAndTimeShow() {
        experiences("127.0.11.5")
        Hosts.waitFor { text(R.id.sequence_steps) != "-" }
        click(R.id.sequence_edit_parameters)
        // more_steps raises the seeded 2 steps to 3 before the step screens are opened.
        click(R.id.more_steps)                                         // 2 -> 3 steps
        click(R.id.sequence_edit_parameters)
        // Each step screen shows "step n of 3" in its toolbar; next leads to the following step
        // and only the last screen saves.
        for (step in 1..3) {
            waitText(R.id.toolbar_user_info_tv_title, app.getString(R.string.sequence_toolbar_title, step, 3))
            waitLimits()
            // Step 3 was seeded with zeros and so had no outlet; outlet 1 is switched on to match
            // the other steps.
            if (step == 3) click(R.id.waterExist01)                  // step 3 had no outlet
            // Step n sets 30 + n °C, 5 + n l/min and 20 × n s.
            v<RocaLineSeekBar>(R.id.seekBarTemperature).setProgress(30 + step)
            v<RocaDotSeekBar>(R.id.seekBarFlow).setProgress(5 + step)
            v<RocaTimeSeekBar>(R.id.stepDurationSeekbar).setProgress(20 * step)
            save(if (step < 3) R.string.next else R.string.save)
        }
        // The count comes first, then per step the temperature x10, flow x10, outlets and seconds;
        // step 2, for example, is 320, 70, 1, 40.
        waitRegs(197, listOf(3, 310, 60, 1, 20, 320, 70, 1, 40, 330, 80, 1, 60))

        waitText(R.id.sequence_steps, app.getString(R.string.my_sequence_steps, 3))
        // The total time is 20 + 40 + 60 = 120 s.
        waitText(R.id.sequence_time, app.getString(R.string.my_sequence_time, Utils.getStepsFormattedTime(120)))
    }
}
