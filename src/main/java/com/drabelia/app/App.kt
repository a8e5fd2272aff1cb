/*
 * Application class that runs after the parent class has built the injector, then sets up crash
 * reporting through Bugfender and the Places client. On termination it stops the UDP client
 * service twice over: once through the service's own static stop call and once through the
 * platform's stopService with an explicit intent.
 */
package com.drabelia.app

import android.content.Intent

import com.bugfender.sdk.Bugfender
import com.google.android.libraries.places.api.Places
import com.drabelia.utils.services.UDPClientService

class App : DaggerApp() {

    override fun onCreate() {
        super.onCreate()
        initializeBugfender()
        initializePlaces()
    }

    private fun initializePlaces() {
        Places.initialize(applicationContext, "YOUR_PLACES_API_KEY")
    }

    override fun onTerminate() {
        super.onTerminate()
        stopUDP()
    }

    private fun initializeBugfender() {
        Bugfender.init(this, "YOUR_BUGFENDER_APP_KEY",
                false)
        Bugfender.enableCrashReporting()
    }

    private fun startUDP(){
        UDPClientService.startService()
        val i = Intent(this, UDPClientService::class.java)
        startService(i)
    }

    private fun stopUDP(){
        UDPClientService.stopService(this)
        val i = Intent(this, UDPClientService::class.java)
        stopService(i)
    }
    /**
     * Fully qualified class name, kept as a public tag string.
     */
    val tag = App::class.java.name
}
