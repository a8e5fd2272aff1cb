/*
 * onCreate runs initializeInjector after super.onCreate, so subclasses override that hook to
 * inject their fields; onBind returns null, so binding gives no interface.
 */
package com.drabelia.utils.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.drabelia.app.App

/**
 * Base service that initializes components injection.
 */
open class BaseService : Service() {

    override fun onBind(intent: Intent?): IBinder? { return null }

    override fun onCreate() {
        super.onCreate()
        this.initializeInjector()
    }

    protected open fun initializeInjector() {}


    protected val app: App
        get() = application as App
}
