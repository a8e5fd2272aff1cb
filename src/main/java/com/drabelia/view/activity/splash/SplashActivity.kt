/*
 * Shows a splash screen, starts the UDP client service, then routes the user after a two-second
 * delay based on stored preferences. With no stored token it opens register/login. With an
 * unexpired token it opens the menu if both a shower and a profile are selected, and shower
 * selection otherwise. With an expired token it overwrites the stored session values and opens
 * login. onResume schedules the timer and onPause cancels it, so leaving the screen before the
 * delay stops the routing.
 */
package com.drabelia.view.activity.splash

import android.content.Intent
import android.os.Bundle
import com.drabelia.R
import com.drabelia.utils.PreferenceUtils
import com.drabelia.utils.services.UDPClientService
import com.drabelia.view.activity.menu.MenuActivity
import com.drabelia.view.activity.menu.selectshower.SelectShowerActivity
import com.drabelia.view.activity.registerlogin.RegisterLoginActivity
import com.drabelia.view.base.activity.BaseActivity
import java.util.Timer
import java.util.TimerTask

class SplashActivity : BaseActivity() {
    /**
     * Prevents a second timer from being scheduled in the same resume. onPause resets it, so
     * coming back to the screen schedules a fresh timer.
     */
    var isFirst = true
    private var timer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        startUDPService()
    }

    override fun onResume() {
        super.onResume()

        if (isFirst) {
            timer = Timer().also { it.schedule(object : TimerTask() {
                override fun run() {
                    // A token equal to the preferences default value means no login has been
                    // stored.
                    if (PreferenceUtils.getToken(context) == PreferenceUtils.defaultStringValue) {
                        RegisterLoginActivity.start(activity)
                        finish()
                    } else {
                        // The expiration date is held in epoch milliseconds and compared with the
                        // current clock.
                        if (System.currentTimeMillis() < PreferenceUtils.getExpirationDate(context)) {
                            if (PreferenceUtils.isShowerSelected(context) && PreferenceUtils.isProfileSelected(
                                    context
                                )
                            ) {
                                MenuActivity.start(activity)
                                finish()
                            } else {
                                // Passes "LOGIN_ACTIVITY" and 1000 as the extra arguments of
                                // SelectShowerActivity.start.
                                SelectShowerActivity.start(
                                    activity,
                                    "LOGIN_ACTIVITY",
                                    1000
                                )
                                finish()
                            }
                        } else {
                            RegisterLoginActivity.start(activity)
                            // The session is expired, so the token, expiration, shower and profile
                            // values are overwritten before this activity finishes.
                            PreferenceUtils.setToken(context, "")
                            PreferenceUtils.setExpirationDate(context, -1)
                            PreferenceUtils.setSelectedShower(context, "")
                            PreferenceUtils.setSelectedProfile(context, "")

                            finish()
                        }
                    }
                }
            }, 2000) }

            isFirst = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling drops the pending task, so no routing happens while the activity is paused.
        timer?.cancel()
        timer = null
        isFirst = true
    }

    /**
     * Calls UDPClientService.startService before starting the service through an explicit Intent.
     */
    private fun startUDPService() {
        UDPClientService.startService()
        startService(Intent(this, UDPClientService::class.java))
    }
}
