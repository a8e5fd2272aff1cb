/*
 * Installs a global RxJava error handler when the activity is created, printing the stack trace of
 * each error the plugin receives.
 */
package com.drabelia

import android.os.Bundle

import com.drabelia.view.base.activity.BaseActivity

import io.reactivex.plugins.RxJavaPlugins

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxJavaPlugins.setErrorHandler { e: Throwable? -> e!!.printStackTrace() }
    }
}
