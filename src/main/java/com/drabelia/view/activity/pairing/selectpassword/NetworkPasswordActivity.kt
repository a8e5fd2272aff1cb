/*
 * Collects a password for the Wi-Fi network whose SSID arrives in the "ssid" extra, then passes
 * the SSID and password to PairBluetoothActivity for a result. The extra is set by start and read
 * in onCreate. Each onResume checks Bluetooth: it shows a toast when the device has no adapter,
 * and an alert when Bluetooth is off. When pairing returns RESULT_OK or Utils.RESULT_CODE_RESTART,
 * that code is handed back to this screen's caller and the screen finishes. Any other result
 * leaves the screen open for another try.
 */
package com.drabelia.view.activity.pairing.selectpassword

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.drabelia.R
import com.drabelia.utils.Utils
import com.drabelia.view.activity.dialog.AlertDialogFragment
import com.drabelia.view.activity.pairing.selectNetwork.PairBluetoothActivity
import com.drabelia.view.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_pairing_password.*

class NetworkPasswordActivity : BaseActivity(), TextWatcher, AlertDialogFragment.AlertDialogActionListener {

    companion object {

        /**
         * Launches for a result so the caller later receives whatever onActivityResult forwards.
         * The extra key must stay identical to the one read in onCreate.
         */
        fun start(activity: Activity, networkSSID: String, requestCode: Int) {
            val intent = Intent(activity, NetworkPasswordActivity::class.java)
            intent.putExtra("ssid", networkSSID)
            activity.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * Properties
     **/
    private var ssid: String = ""

    /**
     * Lifecycle
     **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_password)
        completeView()

        // The SSID has no other source than the extra that start puts in the launching Intent.
        ssid = intent.getStringExtra("ssid")
        network_ssid.setText(ssid)

    // Setup view
        select_device_button.setOnClickListener { checkData() }
        password.requestFocus()
        password.addTextChangedListener(this)
        btnBack.setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from PairBluetoothActivity, so a new
        // alert appears each time Bluetooth is still off.
        checkBluetooth() // Ask user to enable bluetooth.
    }

    // The same code launches pairing in checkData and filters the result in onActivityResult, so
    // both must use this one value.
    private val requestCodeBluetooth = 9000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK and the restart code are passed upward and close this screen. A cancel
        // keeps the user here to re-enter the password.
        if (requestCode == requestCodeBluetooth) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            } else if (resultCode == Utils.RESULT_CODE_RESTART) {
                setResult(resultCode)
                finish()
            }
        }
    }

    /**
     * Methods
     **/

    private fun checkBluetooth() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            val msg = getString(R.string.pairing_device_chooser_ble_unavailable)
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
        } else if (!adapter.isEnabled) {
            AlertDialogFragment.newInstance(this, getString(R.string.pairing_device_chooser_ble_off))
                    .show(supportFragmentManager, "bluetoohOffAlert")
        }
    }

    private fun checkData() {
        // Only an empty field is rejected, so a password made only of spaces still goes on to
        // pairing.
        if (TextUtils.isEmpty(password.text)) {
            showMessage(getString(R.string.pairing_password_incomplete))
        } else {
            PairBluetoothActivity.start(this, ssid, password.text.toString(), requestCodeBluetooth)
        }
    }

    /**
     * Listeners
     **/
    override fun afterTextChanged(s: Editable?) {
        // Only the background colour follows whether the field is empty. The button stays enabled
        // in both branches, so checkData is where empty input is stopped.
        if (s!!.isEmpty()) {
            select_device_button.background = ContextCompat.getDrawable(context, R.drawable.zz_ripple_login_button_grey)
            select_device_button.isEnabled = true
        } else {
            select_device_button.background = ContextCompat.getDrawable(context, R.drawable.zz_ripple_login_button_blue)
            select_device_button.isEnabled = true
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    // Both dialog buttons do nothing, so the Bluetooth alert only informs. The check repeats on
    // the next onResume.
    override fun onCancelButtonClicked() { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun onOkButtonClicked() { }

}
