/*
 * Drives the menu's statistics tab against the local cloud: each test registers a fresh user over
 * HTTP, caches one linked shower with three profiles and stores the login in preferences, then
 * opens SplashActivity and passes the intent it starts on to MenuActivity. Helpers switch the
 * bottom navigation to the statistics tab, tap a tile into its detail fragment and back, and read
 * pager pages and list rows as trimmed text. signedInWithShower must run before any screen opens,
 * since the screens read what it stores; close tears the menu down after every test.
 */
package com.drabelia.statistics

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.getSha1ThingToken
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.fragments.statistics.StatisticsFragment
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.activity.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/**
 * The menu's statistics tab, from the splash on, against the cloud replacement: a fresh user who
 * linked the data file's shower (profiles Anna and Ben).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class StatisticsTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private var menu: ActivityController<MenuActivity>? = null
    private lateinit var activity: MenuActivity
    private lateinit var token: String

    /**
     * Always sends a body and reads only the input stream, so an HTTP error status throws an
     * IOException instead of returning JSON; the reply must be a JSON object.
     */
    private fun http(method: String, path: String, body: String, auth: String? = null): JSONObject {
        val c = URL("http://127.0.0.1:${Hosts.CLOUD_PORT}/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        auth?.let { c.setRequestProperty("Authorization", it) }
        c.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** A new user links the shower over HTTP and is signed in with it selected, as the login and shower screens leave it. */
    private fun signedInWithShower() {
        Hosts.start()
        Hosts.wifiOnLoopback(app)
        // A random UUID in the address makes every call register a new account.
        val login = http("POST", "v2/register", """{"email":"stats-${UUID.randomUUID()}@example.com","password":"pass1234","app":"t"}""")
        token = login.getString("token")
        // Anna is the only profile built with true, and she is also the profile stored as selected
        // below.
        val profiles = arrayListOf(ProfileModel("Anna", true, "", 1, 0), ProfileModel("Ben", false, "", 2, 1), ProfileModel("Cleo", false, "", 3, 2))
        val shower = ShowerModel(Hosts.SHOWER_IP, "Bathroom", Hosts.SHOWER_SERIAL, Hosts.SHOWER_MODEL, null, Hosts.SHOWER_IP, profiles, true, true)
        // The model is built with a null remote id; the thingId the cloud returns for the shower's
        // SHA-1 thing token is set afterwards.
        shower.showerRemoteId = http("POST", "v2/me/things", """{"thingToken":"${shower.getSha1ThingToken()}"}""", token).getString("thingId")
        // blockingFirst waits for the cache write, so the shower is stored before any screen reads
        // it.
        app.appComponent.dataRepository().setShowers(arrayListOf(shower)).blockingFirst()
        PreferenceUtils.setToken(app, token)
        PreferenceUtils.setExpirationDate(app, login.getString("expirationDate").toLong())
        // The selected shower is stored by its IP, the value the model was given as its first and
        // sixth arguments.
        PreferenceUtils.setSelectedShower(app, Hosts.SHOWER_IP)
        PreferenceUtils.setSelectedProfile(app, "Anna")
    }

    @After
    fun close() {
        // menu stays null when a test never opened one, and the safe calls then skip the teardown.
        menu?.pause()?.stop()?.destroy()
    }

    /** From the splash to the menu, then its statistics tab. */
    private fun openTab() = openMenu().let { tab() }

    private fun openMenu() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so polling it ends on the first
        // activity the splash starts.
        Hosts.waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        // The splash's intent, with its extras, is handed to MenuActivity.
        menu = Robolectric.buildActivity(MenuActivity::class.java, next).setup()
        activity = menu!!.get()
    }

    private fun tab(): StatisticsFragment {
        // Setting selectedItemId runs the navigation listener as a tap would; the fragment swap
        // comes later, hence the wait.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.statistics
        Hosts.waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is StatisticsFragment }
        return activity.supportFragmentManager.findFragmentById(R.id.container) as StatisticsFragment
    }

    /** A view's text as read: a page puts a unit after each value, none for volume, whose liter icons stand in. */
    private fun text(id: Int, root: View = activity.window.decorView) = root.findViewById<TextView>(id).text.toString().trim()

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Returns only once the container holds the tile's detail fragment instead of the tab.
        Hosts.waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) !is StatisticsFragment }
    }

    /**
     * Waits until the statistics tab is back in the container, so the next tap finds its tiles.
     */
    private fun back() = activity.onBackPressed().also { Hosts.waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is StatisticsFragment } }

    /** The page the pager shows (the one scrolled into view). */
    private fun page(index: Int): View {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        // Pager children are not kept in page order, so the shown page is found by position: with
        // 1080-pixel pages, page 2 gives scrollX 2160 and the child whose left is 2160. The second
        // of idle lets the scroll settle, and width > 0 skips pages not yet laid out.
        pager.currentItem = index
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX && it.width > 0 }
    }

    private fun loadedTab() = openTab().also { f -> Hosts.waitFor {
        // Waits for both subtexts and the fragment's stats, so every tile reads loaded data.
        text(R.id.statistics_alerts_subtext).isNotEmpty() && text(R.id.statistics_maintenance_subtext).isNotEmpty() && f.statsLoaded()
    } }

    private fun StatisticsFragment.statsLoaded() =
        (StatisticsFragment::class.java.getDeclaredField("stats").apply { isAccessible = true }.get(this) as List<*>).isNotEmpty()

    @Test
    fun eachTileShowsItsTotalFromTheThingsStats() {
        signedInWithShower()
        loadedTab()
        // Each tile is opened and closed before the next; the type heading comes from the
        // activity, the total's label and value from page 0.
        val totals = listOf(R.id.statistics_volume, R.id.statistics_energy, R.id.statistics_cost, R.id.statistics_average, R.id.statistics_usage).map { tile ->
            tap(tile)
            val p = page(0)
            "${text(R.id.type)}: ${text(R.id.totalText, p)} ${text(R.id.statistics_total, p)}".also { back() }
        }
        assertEquals(listOf("Volume: Total volume 74", "Energy: Total energy 3.30 kWh", "Cost: Total cost 0.71 €",
                "Average time: Total average time 720 min", "Usage: Total usage 2 times"), totals)
    }

    @Test
    fun aTilesDetailShowsEveryPeriodWithEachProfilesShare() {
        signedInWithShower()
        loadedTab()
        tap(R.id.statistics_volume)
        // Pages 0 to 3 are the day, week, month and year periods.
        val pages = (0..3).map { i ->
            val p = page(i)
            listOf(R.id.title, R.id.profile1, R.id.profile1_value, R.id.profile2, R.id.profile2_value, R.id.statistics_total).joinToString(" ") { text(it, p) }
        }
        assertEquals(listOf("Last day Anna 43 Ben 31 74", "Last week Anna 260 Ben 199 459",
                "Last month Anna 1,120 Ben 860 1,980", "Last year Anna 13,150 Ben 10,240 23,390"), pages)
    }

    @Test
    fun evolutionShowsTheLastSixMonthsOfVolume() {
        signedInWithShower()
        loadedTab()
        tap(R.id.statistics_evolution)
        val p = page(0)
        val volume = listOf(1700, 2365, 1890, 2555, 2080, 2745, 2270, 1795, 2460, 1985, 2650, 2175)
        val names = listOf(R.string.january, R.string.february, R.string.march, R.string.april, R.string.may, R.string.june, R.string.july,
                R.string.august, R.string.september, R.string.october, R.string.november, R.string.december).map { app.getString(it) }
        val month = Calendar.getInstance().get(Calendar.MONTH)
        // Calendar months count from 0, and adding 12 keeps the remainder non-negative. In March
        // (2) this gives 9, 10, 11, 0, 1, 2: October to March.
        val six = (5 downTo 0).map { (month - it + 12) % 12 }
        val bars = listOf(R.id.bar1_text to R.id.bar1_value, R.id.bar2_text to R.id.bar2_value, R.id.bar3_text to R.id.bar3_value,
                R.id.bar4_text to R.id.bar4_value, R.id.bar5_text to R.id.bar5_value, R.id.bar6_text to R.id.bar6_value)
        // Each bar shows its month's name and volume, grouped by the default locale: in March the
        // first bar reads October and 1,985 l.
        assertEquals(six.map { "${names[it]} %,d l".format(volume[it]) }, bars.map { (name, value) -> "${text(name, p)} ${text(value, p)}" })
        // The total is the sum of the six bars: in March 1985 + 2650 + 2175 + 1700 + 2365 + 1890 =
        // 12,765 l.
        assertEquals("%,d l".format(six.sumOf { volume[it] }), text(R.id.detail_evolution_value, p))
    }

    @Test
    fun alertsAndMaintenanceListTheNewestTenEntriesWithTheirDates() {
        val zone = TimeZone.getDefault()
        // Under UTC the shown dates are fixed; the previous zone comes back in finally, so later
        // tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            signedInWithShower()
            loadedTab()
            assertEquals("Connection to the network lost", text(R.id.statistics_alerts_subtext))
            val lists = listOf(R.id.statistics_alerts to R.id.list, R.id.statistics_maintenance to R.id.maintenance_list).map { (tile, list) ->
                tap(tile)
                val rows = activity.findViewById<RecyclerView>(list)
                // Only laid-out children are counted; the expected count of 10 and the first and
                // last rows check that the list holds the newest entries, newest first.
                val shown = (0 until rows.childCount).map { "${text(R.id.title, rows.getChildAt(it))} ${text(R.id.subtitle, rows.getChildAt(it))}" }
                back()
                listOf(shown.size, shown.first(), shown.last())
            }
            assertEquals(listOf(listOf(10, "Connection to the network lost 2024 / 12 / 14 - 18:55", "Shower paused by timeout 2024 / 03 / 05 - 09:10"),
                    listOf(10, "Annual service 2024 / 12 / 09 - 20:30", "Descaling 2024 / 03 / 18 - 11:30")), lists)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aDeadTokenLogsOut() {
        signedInWithShower()
        openMenu()
        // the menu reads the stats too and logs out on a dead token: the token dies once it has read them
        Hosts.waitFor { app.appComponent.dataRepository().getStatsFromCache().blockingFirst().isNotEmpty() }
        // The token is expired through the admin endpoint only after the cache holds the stats the
        // menu read.
        http("POST", "_admin/expire", """{"token":"$token"}""")
        tab()
        // Drains every started activity until one is RegisterLoginActivity; the sequence ends when
        // none is left.
        Hosts.waitFor { generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == RegisterLoginActivity::class.java.name } }
        assertEquals(app.getString(R.string.token_invalid_logout), ShadowToast.getTextOfLatestToast())
        assertEquals("", PreferenceUtils.getToken(app))
    }

    /** The App reads the cloud's address when it starts: this one starts pointed at a closed port. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun anUnreachableCloudShowsTheNoConnectionMessage() {
        Hosts.start()
        val url = System.getProperty("drabelia.cloud.url")
        // A port taken from ServerSocket(0) is closed again, so nothing listens there when the App
        // connects.
        System.setProperty("drabelia.cloud.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        try {
            // With LazyApplication ON the App is first created here, while the property still
            // points at the closed port.
            RuntimeEnvironment.getApplication()
        } finally {
            System.setProperty("drabelia.cloud.url", url)
        }
        // http uses Hosts.CLOUD_PORT and not the property, so signing in still reaches the cloud.
        signedInWithShower()
        openTab()
        Hosts.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.statistics_no_connection) }
        tap(R.id.statistics_volume)
        // The detail still opens after the error toast, shows a total of 0 and leaves the activity
        // running.
        assertEquals(app.getString(R.string.stats_error), ShadowToast.getTextOfLatestToast())
        assertEquals("0", text(R.id.statistics_total, page(0)))
        assertFalse(activity.isFinishing)
    }
}
