/*
 * Watches whether the phone is on Wi-Fi and, once it is, offers the current network name for
 * pairing. While the screen is resumed, a Timer polls the connection every two seconds on a
 * background thread. Each poll either raises a Wi-Fi-off dialog and pauses polling through
 * isWifiOffDialogShown, or stores the SSID in mWiFiName and enables the OK button on the UI
 * thread. OK hands that name to NetworkPasswordActivity for a result, and a RESULT_OK coming back
 * is forwarded to this screen's caller before it finishes.
 */
package com.drabelia.view.activity.pairing.selectNetwork

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.content.res.AppCompatResources

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.data.Utils
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.pairing.selectpassword.NetworkPasswordActivity
import com.drabelia.view.base.activity.BaseActivity

import java.util.Timer
import java.util.TimerTask

class NetworkSelectionTwoActivity : BaseActivity(), AlertDialogFragment.AlertDialogActionListener {

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, NetworkSelectionTwoActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Tags the password screen's result so onActivityResult can recognise it.
     */
    private val requestCodePassword = 992
    /**
     * Set by checkWiFiNetwork just before it enables the OK button, and read with !! by the OK
     * click handler.
     */
    private var mWiFiName: String? = ""
    /**
     * While true, timer ticks skip the Wi-Fi check, so the offline dialog is not raised again on
     * every tick; the dialog callbacks reset it.
     */
    private var isWifiOffDialogShown = false
    private var mWifiTimer: Timer? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_network_two)

        findViewById<FontTextView>(R.id.select_device_button_ok).setOnClickListener {
            NetworkPasswordActivity.start(activity, mWiFiName!!, requestCodePassword)
        }

        findViewById<FontTextView>(R.id.select_device_button_cancel).setOnClickListener {
            NetworkSelectionOneActivity.start(activity)
        }

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
    }

    public override fun onResume() {
        super.onResume()
        createWifiCheckTimer()
    }

    public override fun onPause() {
        super.onPause()
        // Stops polling while the screen is not in the foreground; onResume starts a fresh timer.
        cancelWifiCheckTimer()
    }

    // Checks the Wi-Fi connection right away and then every 2 seconds
    private fun createWifiCheckTimer() {
        // Cancels any earlier timer first, so repeated onResume calls do not leave two timers
        // polling.
        mWifiTimer?.cancel()
        mWifiTimer = Timer()
        mWifiTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread, which is why checkWiFiNetwork posts all view
                // changes through runOnUiThread.
                checkPermissionAndNet()
            }
        }, 0, 2000)
    }

    private fun cancelWifiCheckTimer() {
        mWifiTimer?.cancel()
    }

    private fun checkPermissionAndNet() {
        if (!isWifiOffDialogShown) checkWiFiNetwork()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodePassword) {
            if (resultCode == RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun checkWiFiNetwork() {
        val connectionManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val mNetwork = connectionManager.activeNetworkInfo
        // Both no active network and an active network of any type other than Wi-Fi, such as
        // mobile data, count as offline.
        if (mNetwork == null || mNetwork.type != ConnectivityManager.TYPE_WIFI) {
            this.runOnUiThread {
                val message = getString(R.string.wifi_off)
                val alertDialogFragment = AlertDialogFragment.newInstance(this, message)
                alertDialogFragment.show(supportFragmentManager, "")
                // Besides the dialog, the description text switches to the offline wording.
                findViewById<FontTextView>(R.id.description_message).text = getString(R.string.pairing_network_description_offline)
                isWifiOffDialogShown = true
            }
        } else {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo = wifiManager.connectionInfo
            val ssid: String? = Utils.editWifiSsid(wifiInfo.ssid)
            // An unknown SSID skips storing the name, updating the description
            // and enabling the OK button.
            if (ssid != null && ssid.contains("unknown ssid", ignoreCase = true)) return
            mWiFiName = ssid
            this.runOnUiThread {
                findViewById<FontTextView>(R.id.description_message).text = getString(R.string.pairing_network_description_device, mWiFiName)
                findViewById<FontTextView>(R.id.select_device_button_ok).isEnabled = true
                findViewById<FontTextView>(R.id.select_device_button_ok).background =
                    AppCompatResources.getDrawable(context, R.drawable.zz_ripple_login_button_blue)
            }
        }
    }

    private fun getConnectionFrequency(mWifiManager: WifiManager): Int {
        // Returns -1 when the frequency cannot be read: below Lollipop, with Wi-Fi disabled, or
        // with no connection info.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return -1
        if (!mWifiManager.isWifiEnabled) return -1

        val wifiInfo: WifiInfo? = mWifiManager.connectionInfo
        return if (wifiInfo != null) {
            wifiInfo.frequency
        } else {
            -1
        }
    }

    /**
     * Both dialog buttons clear the flag. OK also leaves this screen, while cancel lets the next
     * timer tick check the connection again.
     */
    override fun onOkButtonClicked() {
        isWifiOffDialogShown = false
        finish()
    }

    override fun onCancelButtonClicked() {
        isWifiOffDialogShown = false
    }
}
