package com.drabelia.showers

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
    fun linkedShower(token: String, serial: String, ip: String, selected: Boolean): ShowerModel {
        val thing = JSONObject(cloud("POST", "v1/me/things", """{"thingToken":"${serial.sha1()}"}""", token)).getString("thingId")
        val profiles = ArrayList((0..2).map { ProfileModel("Profile ${it + 1}", it == 0, "", 0, it) })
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
    }

    private fun <T : Activity> open(c: ActivityController<T>) = c.also { screens.add(it) }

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

    /** Stands where MenuActivity will host the bottom sheets: records what they report. */
    class SheetHost : AppCompatActivity(), ShowersBottomSheet.SelectShowerInterface, ProfileBottomSheet.SelectProfileInterface {
        val reported = ArrayList<Any>()
        override fun onCreate(savedInstanceState: Bundle?) { setTheme(R.style.AppTheme); super.onCreate(savedInstanceState) }
        override fun showerSelected(shower: ShowerModel) { reported.add(shower.getSerialNumber()) }
        override fun profileSelected(profile: Int) { reported.add(profile) }
    }

    fun showersSheet(): Pair<SheetHost, RecyclerView> {
        val host = open(Robolectric.buildActivity(SheetHost::class.java)).setup().get()
        val sheet = ShowersBottomSheet.newInstance(host).apply { show(host.supportFragmentManager, "showersBottomSheet") }
        shadowOf(Looper.getMainLooper()).idle()
        return host to sheet.dialog!!.findViewById(R.id.recyclerview)
    }

    fun profileSheet(): Pair<SheetHost, android.app.Dialog> {
        val host = open(Robolectric.buildActivity(SheetHost::class.java)).setup().get()
        val sheet = ProfileBottomSheet.newInstance(host).apply { show(host.supportFragmentManager, "profileBottomSheet") }
        Hosts.waitFor { sheet.dialog?.findViewById<TextView>(R.id.radioButton_profile1_text)?.text?.isNotEmpty() == true }
        return host to sheet.dialog!!
    }
}
