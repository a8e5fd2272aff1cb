// Stand-in for the Places SDK's entry point (the served 6.x has no Places.initialize(Context, String)): the
// app only initialises it, with a placeholder key, and never asks Places anything; nothing here talks to Google.
package com.google.android.libraries.places.api

import android.content.Context
import android.util.Log

object Places {
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        Log.i("Places", "initialise called for ${context.packageName}; no Places client is made")
    }
}
