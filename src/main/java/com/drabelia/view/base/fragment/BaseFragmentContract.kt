package com.drabelia.view.base.fragment

import android.content.Context

import com.drabelia.app.App

/**
 * BaseFragmentContract
 *
 * Token para permitir comunicación con el core de la aplicación
 */
interface BaseFragmentContract {

    val app: App
    /**
     * BaseFragment returns null here when it is not attached to an activity.
     */
    fun getContext(): Context?
}
