package com.drabelia.utils

import android.content.Context
import android.net.wifi.WifiManager

object NetUtil {

    /**
     * The phone's Wi-Fi IPv4 address as text, "0.0.0.0" when there is none.
     */
    fun getCurrentConnectIP(context: Context?): String {
        val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val ip = wifiManager?.connectionInfo?.ipAddress ?: 0
        // WifiInfo keeps the first octet in the lowest byte.
        return (0..3).joinToString(".") { ((ip shr (it * 8)) and 0xFF).toString() }
    }
}
