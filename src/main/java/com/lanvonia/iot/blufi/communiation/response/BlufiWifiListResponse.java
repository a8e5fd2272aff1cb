/*
 * Carries a list of scanned networks with numeric result codes; the list is kept by reference
 * exactly as passed to setWifiList and is null until then.
 */
package com.lanvonia.iot.blufi.communiation.response;

import java.util.List;

public class BlufiWifiListResponse extends BlufiResponse {

    public static final int RESULT_PARSE_RESPONSE_FAILED = -2;
    public static final int RESULT_REQUEST_FAILED = -1;
    public static final int RESULT_SUC = 0;
    private List<BlufiWifiInfo> wifiList;

    public BlufiWifiListResponse() {
    }

    public List<BlufiWifiInfo> getWifiList() {
        return this.wifiList;
    }

    public void setWifiList(List<BlufiWifiInfo> wifiList) {
        this.wifiList = wifiList;
    }

    /**
     * Always returns null, so any caller using this result must allow for null.
     */
    @Override
    public String generateValidInfo() {
        return null;
    }
}
