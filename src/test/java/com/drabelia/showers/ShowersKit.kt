package com.drabelia.showers

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.app.App
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.getSerialNumber
import com.drabelia.utils.services.UDPClientService
import com.drabelia.utils.sha1
import com.drabelia.utils.widgets.ProfileBottomSheet
import com.drabelia.utils.widgets.ShowersBottomSheet
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.google.gson.Gson
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.io.DataInputStream
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/** Shared by the showers tests: a signed-in account, the cloud's records, a shower's owner, list rows. */
object ShowersKit {
    val app get() = RuntimeEnvironment.getApplication() as App
    private val services = ArrayList<ServiceController<UDPClientService>>()
    private val screens = ArrayList<ActivityController<*>>()

    fun cloud(method: String, path: String, body: String? = null, token: String? = null): String {
        val c = URL(System.getProperty("drabelia.cloud.url") + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", it) }
        body?.let { b -> c.doOutput = true; c.outputStream.use { it.write(b.toByteArray()) } }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
    }

    fun things(token: String) = cloud("GET", "v1/me/things", token = token)

    fun device(thingId: String): JSONObject = JSONObject(cloud("GET", "_admin/state"))
            .getJSONObject("resources").getJSONObject(thingId).getJSONObject("\$settings.device")

    /** A fresh account, signed in as the login screen leaves it; returns its token. */
    fun signIn(email: String): String {
        Hosts.start()
        Hosts.wifiOnLoopback(app)
        val login = JSONObject(cloud("POST", "v1/register", """{"email":"$email","password":"secret12"}"""))
        PreferenceUtils.setToken(app, login.getString("token"))
        PreferenceUtils.setExpirationDate(app, login.getString("expirationDate").toLong())
        PreferenceUtils.setCurrentUserEmail(app, email)
        return login.getString("token")
    }

    /** A shower linked with its thing token and custom data, as the selection screens leave it. */
    fun linkedShower(token: String, serial: String, ip: String, selected: Boolean, names: List<String> = (1..3).map { "Profile $it" }): ShowerModel {
        val thing = JSONObject(cloud("POST", "v1/me/things", """{"thingToken":"${serial.sha1()}"}""", token)).getString("thingId")
        val profiles = ArrayList((0..2).map { ProfileModel(names[it], it == 0, "", 0, it) })
        val shower = ShowerModel(ip, serial, serial.substring(2), serial.substring(0, 2), thing, ip, profiles, selected, true)
        cloud("POST", "v1/me/resources/\$settings.device/$thing",
                """{"values":[{"value":${Gson().toJson(shower.getThingCustomDataEntityArray()[0].value)}}]}""", token)
        return shower
    }

    fun cache(vararg showers: ShowerModel) = app.appComponent.dataRepository().setShowers(arrayListOf(*showers)).blockingFirst()

    fun cachedShower(serial: String) = app.appComponent.dataRepository().getShowers().blockingFirst().first { it.getSerialNumber() == serial }

    /** The owner hash in registers 300..303 (FC3 read). */
    fun owner(ip: String): String = Socket(ip, 9002).use { s ->
        s.getOutputStream().write(byteArrayOf(0, 1, 0, 0, 0, 6, 1, 3, 1, 44, 0, 4))
        String(ByteArray(17).also { DataInputStream(s.getInputStream()).readFully(it) }.copyOfRange(9, 17)).trim('\u0000')
    }

    /** Runs the UDP service the app started, as Android would. */
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.component?.className == UDPClientService::class.java.name)
                services.add(Robolectric.buildService(UDPClientService::class.java, intent).create().startCommand(0, 1))
        }
    }

    /** Closes what a test opened, so no timer or socket of it outlives the test. */
    fun close() {
        screens.onEach { it.pause().stop().destroy() }.clear()
        services.onEach { it.destroy() }.clear()
        SelectShowerActivity.showDeviceTaken = false // the app never clears it: later lists would show the dialog
    }

    fun <T : Activity> open(c: ActivityController<T>) = c.also { screens.add(it) }

    /** The shower list as the app opens it after login, discovery running. */
    fun showerList(): SelectShowerActivity {
        SelectShowerActivity.mOrigin = "LOGIN_ACTIVITY"
        val c = open(Robolectric.buildActivity(SelectShowerActivity::class.java)).create()
        runStartedServices()
        return c.start().resume().visible().get()
    }

    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun text(row: View) = row.findViewById<TextView>(R.id.radioButton_profile1_text).text.toString()

    fun row(list: RecyclerView, text: String, seconds: Int = 15): View {
        Hosts.waitFor(seconds) { rows(list).any { text in text(it) } }
        return rows(list).first { text in text(it) }
    }

    fun saveButton(activity: Activity): Button {
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: View): Button? = (v as? Button)?.takeIf { it.text == activity.getString(R.string.save) } ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.findViewById(R.id.toolbar))!!
    }

    /** The menu, as the shower list opens it once a shower and profile are chosen; [discovery]: with the UDP service it starts. */
    fun menu(discovery: Boolean = false): MenuActivity =
            open(Robolectric.buildActivity(MenuActivity::class.java)).setup().get().also { if (discovery) runStartedServices() }

    /** Waits until the home tab's title is [title]. */
    fun homeShows(menu: MenuActivity, title: String) {
        val shown = { menu.findViewById<TextView>(R.id.title).text.toString() }
        try { Hosts.waitFor(20) { shown() == title } } catch (e: IllegalStateException) { throw AssertionError("home shows '${shown()}', not '$title'") }
    }

    /** The showers bottom sheet that the toolbar's home icon opens, with its list. */
    fun showersSheet(menu: MenuActivity): RecyclerView {
        shadowOf(menu).clickMenuItem(android.R.id.home)
        shadowOf(Looper.getMainLooper()).idle()
        return (menu.supportFragmentManager.findFragmentByTag("showersBottomSheet") as ShowersBottomSheet).dialog!!.findViewById(R.id.recyclerview)
    }

    /** The profile bottom sheet that the toolbar's profile icon opens, once it shows the profiles. */
    fun profileSheet(menu: MenuActivity): android.app.Dialog {
        shadowOf(menu).clickMenuItem(R.id.profile)
        val sheet = { menu.supportFragmentManager.findFragmentByTag("profileBottomSheet") as ProfileBottomSheet? }
        Hosts.waitFor { sheet()?.dialog?.findViewById<TextView>(R.id.radioButton_profile1_text)?.text?.isNotEmpty() == true }
        return sheet()!!.dialog!!
    }
}
