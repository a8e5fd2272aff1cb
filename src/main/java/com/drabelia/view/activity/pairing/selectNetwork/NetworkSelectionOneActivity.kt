/*
 * Shows an information screen in the pairing flow whose actions all close it. The select-device
 * button finishes the activity directly, and the back button goes through the normal back
 * handling. It is started with a plain startActivity, so it returns no result to its caller.
 */
package com.drabelia.view.activity.pairing.selectNetwork

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.view.base.activity.BaseActivity

class NetworkSelectionOneActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, NetworkSelectionOneActivity::class.java)
            activity.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing_network_one)

        findViewById<FontTextView>(R.id.select_device_button).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }
    }
}
