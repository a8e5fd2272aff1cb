package com.drabelia

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.net.InetAddress
import java.net.Socket

/**
 * The hosts the app talks to, all on this machine: the cloud replacement (stubs/cloud) and shower
 * stand-ins (stubs/device), started once per test JVM, and the phone's Wi-Fi at 127.0.0.1/8 so the
 * app's discovery broadcast goes to 127.255.255.255.
 */
object Hosts {
    val CLOUD_PORT = java.net.URI(System.getProperty("drabelia.cloud.url", "http://127.0.0.1:18080/")).port
    val SHOWER_IP: String = System.getProperty("shower.ip", "127.0.0.2")
    const val SHOWER_MODEL = "01"
    const val SHOWER_SERIAL = "00000001"
    const val DEMO_EMAIL = "demo@example.com"
    const val DEMO_PASSWORD = "demo1234"

    private val processes = ArrayList<Process>()

    init {
        Runtime.getRuntime().addShutdownHook(Thread {
            processes.forEach { p -> p.descendants().forEach { it.destroy() }; p.destroy() }
        })
    }

    /** Starts the cloud replacement (if its port is free) and the default shower. */
    fun start() {
        startIfDown("127.0.0.1", CLOUD_PORT, "stubs/cloud/cloud.py", "$CLOUD_PORT", "stubs/cloud/data.json")
        shower(SHOWER_IP, SHOWER_SERIAL, "")
    }

    /** A shower stand-in on [ip] (127.x), started unless one answers there already. */
    fun shower(ip: String, serial: String, owner: String, model: String = SHOWER_MODEL) {
        startIfDown(ip, 9002, "stubs/device/shower.py", "--ip", ip, "--model", model, "--serial", serial,
                "--owner", owner, "--fw", "0001", "--warmup-seconds", "1", "--ready-seconds", "30")
    }

    /** Stops the shower stand-in this JVM started at [ip]: from then on nothing answers there. */
    fun stopShower(ip: String) = processes.filter { it.info().arguments().orElse(arrayOf()).contains(ip) }
            .forEach { it.destroy(); it.waitFor() }

    private fun startIfDown(host: String, port: Int, vararg command: String) {
        if (answers(host, port)) return
        val p = ProcessBuilder(listOf("python3") + command).directory(File(System.getProperty("user.dir")))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        processes.add(p)
        val until = System.currentTimeMillis() + 10_000
        while (!answers(host, port)) {
            check(System.currentTimeMillis() < until && p.isAlive) { "${command[0]} did not start" }
            Thread.sleep(50)
        }
    }

    private fun answers(host: String, port: Int) = try {
        Socket(host, port).close(); true
    } catch (e: Exception) {
        false
    }

    /** Runs the main looper until [condition] holds: use cases answer on it from their own threads. */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Puts the phone on a Wi-Fi network at 127.0.0.1/8. */
    fun wifiOnLoopback(context: Context, ssid: String = "HomeWifi") {
        val wifi = shadowOf(context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        wifi.setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007F; netmask = 0x000000FF })
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(info).setSSID(ssid)
        wifi.setConnectionInfo(info)
    }
}
