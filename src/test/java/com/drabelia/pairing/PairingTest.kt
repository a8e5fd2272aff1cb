/*
 * Walks the pairing flow through its screens with Robolectric. phone() switches on the shadowed
 * location, Wi-Fi and Bluetooth. deviceList() goes from network to password to Bluetooth to scan
 * and feeds in scan results, and pair() picks a row and waits for the dialog that ends the
 * attempt. Screens are opened by hand from the intent each one starts for result, and parents
 * records who started whom so back() can deliver a finished screen's result code to its parent.
 * BleShower sits behind one scanned device's shadowed GATT: it reassembles the app's Blufi writes,
 * records CONFIGURE messages and answers on its own thread with the network it has joined.
 */
package com.drabelia.pairing

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.*
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.*
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.drabelia.Hosts
import com.drabelia.R
import com.drabelia.utils.Utils
import com.drabelia.utils.ble.BlufiConstants
import com.drabelia.view.activity.pairing.PairingActivity
import com.drabelia.view.activity.pairing.bluetoothDevice.DeviceScanned
import com.drabelia.view.activity.pairing.selectNetwork.*
import com.drabelia.view.activity.pairing.selectpassword.NetworkPasswordActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import android.net.wifi.ScanResult as WifiScan

/**
 * Pairing from the shower list's "add device", with Robolectric's location, Wi-Fi and Bluetooth
 * shadows as the phone's radios and [BleShower] as the shower's Blufi side.
 */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller opened, torn down newest first in close(); failures there are ignored so
     * one broken screen does not mask the test's result.
     */
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * Maps each screen opened by next() to the screen and intent that started it, for back().
     */
    private val parents = HashMap<Activity, Pair<Activity, Intent>>()

    @After
    fun close() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** GPS and Bluetooth on, on the Wi-Fi "HomeWifi". */
    private fun phone(permission: Boolean = true) {
        // Left out when testing the permission screen, which has to ask for it.
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Reports an active, connected Wi-Fi network, so the screens see the phone as on Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        Hosts.wifiOnLoopback(app, "HomeWifi")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /**
     * Asserts that the screen started for result has the expected class, then opens it with that
     * very intent.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, request.intent.component!!.className)
        return open(cls, request.intent).also { parents[it] = from to request.intent }
    }

    /** Hands a finished screen's result to the screen that started it. */
    private fun back(child: Activity): Activity {
        assertTrue(child.isFinishing)
        val (parent, intent) = parents.getValue(child)
        // Only the result code is passed back, with no data.
        shadowOf(parent).receiveResult(intent, shadowOf(child).resultCode, null)
        return parent
    }

    /**
     * A RecyclerView creates rows only during layout, which Robolectric does not run here by
     * itself. A fixed 1080 × 4000 pass makes every row exist for reading and clicking.
     */
    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerview).run {
        measure(0, 0); layout(0, 0, 1080, 4000)
        (0 until childCount).map { getChildAt(it) }
    }

    private fun names(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.device_name).text.toString() }

    /**
     * The dialog that ends a pairing carries this tag whether it reports success or failure; the
     * result is null while it is not shown.
     */
    private fun dialog(pairing: PairingActivity) =
            (pairing.supportFragmentManager.findFragmentByTag("configureSuccess") as DialogFragment?)?.view

    /** Taps the [row]th device and pairs: the text of the dialog that ends it. */
    private fun pair(pairing: PairingActivity, row: Int, seconds: Int = 10): String {
        rows(pairing)[row].performClick()
        pairing.findViewById<View>(R.id.select_device_button).performClick()
        Hosts.waitFor(seconds) { dialog(pairing) != null }
        return dialog(pairing)!!.findViewById<TextView>(R.id.alert_description).text.toString()
    }

    /** Shower list (location allowed) → network → password (none first) → Bluetooth → scanned devices. */
    private fun deviceList(vararg found: Pair<String, Int>): Pair<PairingActivity, List<BluetoothDevice>> {
        val network = open(NetworkSelectionTwoActivity::class.java, Intent(app, NetworkSelectionTwoActivity::class.java))
        val ok = network.findViewById<View>(R.id.select_device_button_ok)
        Hosts.waitFor { ok.isEnabled }
        ok.performClick()
        val password = next(network, NetworkPasswordActivity::class.java)
        password.findViewById<View>(R.id.select_device_button).performClick()
        // An empty password is refused with a toast and no screen is started.
        assertEquals(app.getString(R.string.pairing_password_incomplete), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(password).peekNextStartedActivityForResult())
        password.findViewById<EditText>(R.id.password).setText("secret12")
        password.findViewById<View>(R.id.select_device_button).performClick()
        val bluetooth = next(password, PairBluetoothActivity::class.java)
        bluetooth.findViewById<View>(R.id.select_device_button).performClick()
        val pairing = next(bluetooth, PairingActivity::class.java)

        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The pairing screen registers exactly one LE scan callback; single() fails if it scanned
        // none or twice.
        val scan = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // Device i gets address AA:BB:CC:DD:EE:0i with its given name and RSSI; the single digit
        // allows up to ten devices.
        val devices = found.mapIndexed { i, (name, rssi) ->
            adapter.getRemoteDevice("AA:BB:CC:DD:EE:0$i").also { shadowOf(it).setName(name); scan.onScanResult(1, ScanResult(it, null, rssi, 0)) }
        }
        // Advances the main looper's clock 6 s so the delayed work that follows the scan runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        Hosts.waitFor { rows(pairing).isNotEmpty() }
        return pairing to devices
    }

    /**
     * The shower's Blufi side on each GATT the app opens to [device], with a radio thread: answers
     * GET_STATUS and CONFIGURE with a STATUS of its network, after a CONFIGURE the one [joins] gives.
     * It offers the Blufi service if [hasService] (else another), and connects the first [connects] GATTs only.
     */
    private class BleShower(device: BluetoothDevice, var network: String = "", val hasService: Boolean = true,
                            val connects: Int = Int.MAX_VALUE, val joins: (String) -> String) {
        /**
         * One thread for all of the shower's replies, so they arrive off the main thread and in
         * order.
         */
        val radio = Executors.newSingleThreadExecutor()
        /**
         * One entry per complete CONFIGURE: the byte before the SSID length, the SSID and the
         * password.
         */
        val configures = ArrayList<List<Any>>()
        /**
         * Counts every GATT opened to the device, whether or not it is reported connected.
         */
        var gatts = 0

        init {
            // Every connectGatt to this device runs attach() with the new GATT.
            shadowOf(device).setGattConnectionInterceptor { gatt -> attach(gatt, device.address) }
        }

        private fun attach(gatt: BluetoothGatt, address: String) {
            // When hasService is false a random UUID is used instead, so the app finds no Blufi
            // service.
            val service = BluetoothGattService(if (hasService) BlufiConstants.UUID_SERVICE else UUID.randomUUID(), 0)
            service.addCharacteristic(BluetoothGattCharacteristic(BlufiConstants.UUID_WRITE_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
            val notify = BluetoothGattCharacteristic(BlufiConstants.UUID_NOTIFICATION_CHARACTERISTIC, 0, 0)
            service.addCharacteristic(notify)
            shadowOf(gatt).addDiscoverableService(service)
            // The app's own callback, kept so each event can be forwarded to it.
            val app = shadowOf(gatt).gattCallback
            val message = ByteArrayOutputStream()
            shadowOf(gatt).gattCallback = object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) = app.onConnectionStateChange(g, status, state)
                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
                override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                    message.write(c.value)
                    val m = message.toByteArray()
                    // A message is complete once its bytes reach 3 plus the big-endian length in
                    // bytes 1 and 2. A CONFIGURE of "HomeWifi" and "secret12" is 5 + 8 + 8 = 21
                    // bytes with length 18, however many writes carry it.
                    if (m.size >= 3 + ((m[1].toInt() and 0xff) shl 8 or (m[2].toInt() and 0xff))) {
                        message.reset()
                        if (m[0].toInt() == 1) {
                            // Byte 4 is the SSID length; the password is every byte after the
                            // SSID.
                            val n = m[4].toInt()
                            configures.add(listOf(m[3].toInt(), String(m, 5, n), String(m, 5 + n, m.size - 5 - n)))
                            // The network reported from now on is whatever joins returns for the
                            // sent SSID.
                            network = joins(String(m, 5, n))
                        }
                        val ssid = network.toByteArray()
                        // Every complete message except type 3 gets a STATUS reply: 0x81, length 1
                        // + SSID size, a 0 and the SSID. For a shower on "HomeWifi" that is length
                        // 9.
                        if (m[0].toInt() != 3) radio.execute {
                            notify.value = byteArrayOf(0x81.toByte(), 0, (1 + ssid.size).toByte(), 0) + ssid
                            app.onCharacteristicChanged(g, notify)
                        }
                    }
                    // The write callback is forwarded after the reply is queued, so the app sees
                    // its write finish.
                    app.onCharacteristicWrite(g, c, status)
                }
            }
            // a radio takes a moment to connect: the app's connect() has set its timer by then
            if (++gatts <= connects) radio.execute { Thread.sleep(200); shadowOf(gatt).notifyConnection(address) }
        }
    }

    @Test
    fun withoutLocationPermissionItIsAskedThenTheNetworkScreenShowsThePhonesSsid() {
        phone(permission = false)
        val permission = open(PermissionActivity::class.java, Intent(app, PermissionActivity::class.java))
        permission.findViewById<View>(R.id.pairing_permission_button).performClick()
        // The positive button of the dialog shown before the system permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(permission).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Robolectric does not answer the request, so the grant and its callback are delivered by
        // hand.
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()

        val network = next(permission, NetworkSelectionTwoActivity::class.java)
        Hosts.waitFor { network.findViewById<View>(R.id.select_device_button_ok).isEnabled }
        assertEquals(app.getString(R.string.pairing_network_description_device, "HomeWifi"),
                network.findViewById<TextView>(R.id.description_message).text.toString())
    }

    @Test
    fun thePasswordLeadsThroughTheBluetoothStepToTheScannedShowersStrongestFirst() {
        phone()
        // Headphones is left out and the showers are sorted strongest first, -40 before -70, each
        // listed as name(address).
        val pairing = deviceList("Sedal Shower A" to -70, "Headphones" to -30, "Sedal Shower B" to -40).first
        assertEquals(listOf("Sedal Shower B(AA:BB:CC:DD:EE:02)", "Sedal Shower A(AA:BB:CC:DD:EE:00)"), names(pairing))
    }

    @Test
    fun theChosenShowerIsConfiguredWithTheWifiAndTheSuccessReturnsToTheShowerList() {
        phone()
        val (pairing, devices) = deviceList("Sedal Shower A" to -70, "Sedal Shower B" to -40)
        // Rows are strongest first, so row 1 is shower A (devices[0]), and the stronger B must
        // receive nothing.
        val chosen = BleShower(devices[0]) { it }
        val strongest = BleShower(devices[1]) { it }
        assertEquals(app.getString(R.string.pairing_success), pair(pairing, 1))
        assertEquals(listOf(listOf(1, "HomeWifi", "secret12")), chosen.configures)
        assertTrue(strongest.configures.isEmpty())

        dialog(pairing)!!.findViewById<View>(R.id.alert_button).performClick()
        var screen: Activity = pairing
        // Success closes pairing, then Bluetooth, then password, each result handed back. It ends
        // at the network screen, which finishes with RESULT_OK.
        repeat(3) { screen = back(screen) }
        assertTrue(screen is NetworkSelectionTwoActivity && screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aShowerThatJoinsAnotherNetworkIsRetriedThenAnotherPasswordIsAskedFor() {
        phone()
        val (pairing, devices) = deviceList("Sedal Shower A" to -50)
        // The shower always reports OtherNet after a CONFIGURE, so the app retries.
        val shower = BleShower(devices[0]) { "OtherNet" }
        assertEquals(app.getString(R.string.pairing_failure_password), pair(pairing, 0))
        // The app makes three CONFIGURE attempts before it gives up.
        assertEquals(3, shower.configures.size)

        dialog(pairing)!!.findViewById<View>(R.id.alert_button).performClick()
        val bluetooth = back(pairing)
        assertEquals(Utils.RESULT_CODE_CHANGE_PASSWORD, shadowOf(bluetooth).resultCode)
        // The password screen gets the change-password code and stays open to ask again.
        assertFalse(back(bluetooth).isFinishing)
    }

    @Test
    fun aDeviceWithoutTheBlufiServiceOrThatStopsAnsweringEndsInAnError() {
        phone()
        val (pairing, devices) = deviceList("Sedal Shower A" to -50, "Sedal Shower B" to -40)
        // connected once (the app drops its first connection), then silent: the retry's 8 s deadline
        BleShower(devices[1], connects = 1) { it }
        // Row 0 is shower B at -40; the 20 s wait covers the retry's deadline.
        assertEquals(app.getString(R.string.pairing_failure), pair(pairing, 0, seconds = 20))
        (pairing.supportFragmentManager.findFragmentByTag("configureSuccess") as DialogFragment).dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        // Row 1 is shower A; without the Blufi service the attempt ends with the password failure
        // text.
        BleShower(devices[0], hasService = false) { it }
        assertEquals(app.getString(R.string.pairing_failure_password), pair(pairing, 1))
    }

    @Test
    fun aShowerAlreadyOnThePhonesNetworkIsToldAndNotConfigured() {
        phone()
        val (pairing, devices) = deviceList("Sedal Shower A" to -50)
        // The shower already reports HomeWifi, so the status reply shows it on the phone's network
        // and no CONFIGURE is sent.
        val shower = BleShower(devices[0], network = "HomeWifi") { it }
        assertEquals(app.getString(R.string.pairing_failure_same_network, "HomeWifi"), pair(pairing, 0))
        assertTrue(shower.configures.isEmpty())
    }

    @Test
    fun selectNetworkListsEachScannedWifiNetworkOnce() {
        // Empty and repeated SSIDs are dropped: HomeWifi, "", Neighbour, HomeWifi is listed as
        // HomeWifi, Neighbour.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
                listOf("HomeWifi", "", "Neighbour", "HomeWifi").map { WifiScan().apply { SSID = it } })
        // The scanned device, handed to the screen as its "device" extra.
        val device = DeviceScanned(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:00"), -50)
        val screen = open(SelectNetworkActivity::class.java, Intent(app, SelectNetworkActivity::class.java).putExtra("device", device))
        Hosts.waitFor { rows(screen).isNotEmpty() }
        assertEquals(listOf("HomeWifi", "Neighbour"), names(screen))
    }
}
