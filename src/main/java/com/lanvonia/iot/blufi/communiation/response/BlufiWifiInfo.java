/*
 * Holds one scanned Wi-Fi network's SSID and signal strength; the setters and getters store and
 * return both fields unchanged.
 */
package com.lanvonia.iot.blufi.communiation.response;

public class BlufiWifiInfo {
	private int mRssi;
	private String mSSID;

	public int getRssi() {
		return mRssi;
	}

	public String getSSID() {
		return mSSID;
	}

	public void setRssi(int rssi) {
		mRssi = rssi;
	}

	public void setSSID(String ssid) {
		mSSID = ssid;
	}
}
