/*
 * onCreate reads the alarm as JSON from the intent bundle, shows its name and time, plays its tone
 * and, if set, vibrates. Both buttons only finish the screen. The start button first asks the
 * presenter to start the warm-up. onDestroy stops the tone and vibration and calls
 * StaticWakeLock.lockOff, so these steps run on every way out of the screen.
 */
package com.drabelia.view.activity.alarm.alarmringing

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.view.View

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.data.cache.serializer.JsonSerializer
import com.drabelia.injector.components.DaggerRingingAlarmComponent
import com.drabelia.injector.modules.RingingAlarmModule
import com.drabelia.utils.alarmExtra
import com.drabelia.utils.bundleExtra
import com.drabelia.utils.services.alarm.StaticWakeLock
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.base.activity.BaseActivity

import javax.inject.Inject

/**
 * Shown by AlarmAlertBroadcastReceiver when an alarm goes off: rings until the user starts the
 * warm-up or dismisses it, then lets the wake lock go.
 */
class RingingAlarmActivity : BaseActivity(), RingingAlarmContract.View {

    @Inject
    lateinit var mPresenter: RingingAlarmContract.UserActionsListener

    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ringing_alarm)
        completeView()

        // Both the bundle and the alarm string must be present. If either is missing, the !!
        // throws NullPointerException before anything rings.
        val serialized = intent.getBundleExtra(bundleExtra)!!.getString(alarmExtra)!!
        val alarm = JsonSerializer().deserialize(serialized, Alarm::class.java)
        findViewById<FontTextView>(R.id.alarm_name).text = alarm.alarmName
        findViewById<FontTextView>(R.id.alarmHour).text = alarm.alarmTimeString

        // getRingtone returns null when the URI cannot be played, and the ?. calls then skip
        // playback.
        ringtone = RingtoneManager.getRingtone(this, Uri.parse(alarm.alarmTonePath))
        ringtone?.play()
        if (alarm.vibrate) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The pattern waits 0 ms, vibrates 1000 ms and pauses 1000 ms. Repeat index 0 loops
            // from the start until cancel() in onDestroy.
            vibrator?.vibrate(longArrayOf(0, 1000, 1000), 0)
        }

        findViewById<View>(R.id.startWarmup).setOnClickListener {
            // The warm-up starts with an empty callback, and the screen closes at once without
            // waiting for any result.
            mPresenter.startWarmup(this) { }
            finish()
        }
        // Dismiss only finishes the screen; onDestroy silences the alarm.
        findViewById<View>(R.id.dismissAlarm).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Runs on every exit, including the back key, so the tone, vibration and wake lock never
        // outlive the screen.
        ringtone?.stop()
        vibrator?.cancel()
        StaticWakeLock.lockOff()
        super.onDestroy()
    }

    override fun initializeInjector() {
        DaggerRingingAlarmComponent.builder()
            .useCaseComponent(app.useCaseComponent)
            .ringingAlarmModule(RingingAlarmModule(this))
            .build()
            .inject(this)
    }
}
