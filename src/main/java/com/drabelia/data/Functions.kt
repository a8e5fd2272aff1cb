/*
 * Helpers for choosing a UDP broadcast target, converting strings to and from hex, building a
 * shower serial and reading bytes as unsigned. The broadcast lookup finds a local Wi-Fi, Ethernet
 * or access-point address, asks that interface for its broadcast, and falls back to
 * 255.255.255.255.
 */
package com.drabelia.data

import android.content.Context

import com.drabelia.domain.entities.ShowerEntity

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

fun getBroadcastAddress(context: Context): InetAddress {
    // A setting (system property), where it is set, points the broadcast at another network.
    System.getProperty("drabelia.broadcast")?.let { return InetAddress.getByName(it) }
    // With no matching interface address, it returns the limited broadcast address directly.
    var inetAddress = getIpAddress() ?: return InetAddress.getByName("255.255.255.255")
    var broadcastAddress = getBroadcast(inetAddress)
    if (null == broadcastAddress)
        broadcastAddress = InetAddress.getByName("255.255.255.255")

    return broadcastAddress!!
}

fun getBroadcast(inetAddr: InetAddress): InetAddress? {
    try {
        val networkInterface: NetworkInterface = NetworkInterface.getByInetAddress(inetAddr)
        if (networkInterface?.interfaceAddresses == null) return null
        // The first interface address that has a non-null broadcast is returned, and IPv6
        // addresses, which carry no broadcast, are passed over.
        for (interfaceAddress in networkInterface.interfaceAddresses) {
            val broadcast = interfaceAddress.broadcast
            if (broadcast != null)
                return broadcast
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun getIpAddress(): InetAddress? {
    var ipAddress: InetAddress? = null
    try {
        val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
        for (networkInterface in interfaces) {
            val inetAddresses = Collections.list(networkInterface.inetAddresses)
            for (address in inetAddresses) {
                if (!address.isLoopbackAddress) {
                    val displayName = networkInterface.displayName
                    val isWifiInterface = displayName.contains("wlan0")
                            || displayName.contains("eth0")
                            || displayName.contains("ap0")
                    // Each match overwrites the previous one, so the result is the last
                    // non-loopback address found on an interface whose name contains wlan0, eth0
                    // or ap0.
                    if (isWifiInterface)
                        ipAddress = address
                }
            }
        }
    } catch (ex: SocketException) {
    }
    return ipAddress
}

fun stringToHex(string: String): String {
    val sb = StringBuilder()
    for (i in string.toCharArray()) {
        // Only the low byte of each char is kept, so 'A' (65) becomes "41".
        sb.append(String.format("%02x", i.toInt() and 0xFF))
    }
    return sb.toString()
}

fun hexToString(hex: String): String {
    val sb = StringBuilder()
    var i = 0
    // A trailing odd digit is ignored, so "414" yields "A".
    while (i < hex.length - 1) {
        val substring = hex.substring(i, i + 2)
        val fin: Int = Integer.parseInt(substring, 16)
        sb.append(fin.toChar())
        i += 2
    }
    return sb.toString()
}

fun ShowerEntity.getSerialNumber(): String {
    // Model and id are joined with no separator.
    return this.showerModel + this.showerId
}

fun Byte.toPositiveInt(): Int{
    // Masks off sign extension, so byte -1 becomes 255.
    return this.toInt() and 0xFF
}
