package com.drabelia.data

class Utils {

    companion object {
        /**
         * A BLE device is one of ours when its name carries "Sedal", the mark the showers also put
         * in their discovery replies (UDPServerThread).
         */
        fun deviceNameIsValid(name: String): Boolean {
            return name.contains("Sedal")
        }

        /**
         * WifiInfo.ssid comes between quotes when it is a UTF-8 name; "<unknown ssid>" stays as it is.
         */
        fun editWifiSsid(ssid: String?): String? {
            if (ssid != null && ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                return ssid.substring(1, ssid.length - 1)
            }
            return ssid
        }
    }
}
