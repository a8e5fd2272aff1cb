/*
 * Acts as a middle step of pairing: it carries the SSID and password it was started with on to
 * PairingActivity and relays that screen's outcome back to its own caller. The credentials arrive
 * as the SSID and PASSWORD extras set by start(); unless both are present, both stay empty
 * strings.
 */
package com.drabelia.view.activity.pairing.selectNetwork

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.Utils
import com.drabelia.view.activity.pairing.PairingActivity
import com.drabelia.view.base.activity.BaseActivity

class PairBluetoothActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, ssid: String, password: String, requestCode: Int) {
            val intent = Intent(activity, PairBluetoothActivity::class.java)
            intent.putExtra("SSID", ssid)
            intent.putExtra("PASSWORD", password)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Tags PairingActivity's result so onActivityResult can recognise it.
     */
    private val requestCodePairing = 900
    private var mSsid: String = ""
    private var mPassword: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_bluetooth)


        if (intent != null && intent.extras != null && intent.hasExtra("SSID") && intent.hasExtra("PASSWORD")) {
            // The !! throws if an extra is present but holds null.
            mSsid = intent.getStringExtra("SSID")!!
            mPassword = intent.getStringExtra("PASSWORD")!!
        }

        findViewById<FontTextView>(R.id.select_device_button).setOnClickListener {
            PairingActivity.start(activity, mSsid, mPassword, requestCodePairing)
        }

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Success, restart and change-password results are passed through unchanged to the caller and
     * this screen finishes. Any other result, such as a cancel, keeps the user on this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodePairing) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            } else if (resultCode == Utils.RESULT_CODE_RESTART || resultCode == Utils.RESULT_CODE_CHANGE_PASSWORD) {
                setResult(resultCode)
                finish()
            }
        }
    }
}
