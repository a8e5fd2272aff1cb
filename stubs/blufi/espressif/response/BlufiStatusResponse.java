// Stand-in for the Espressif Blufi library (not served): a device status as BlufiClient parses it, the SSID
// of the network the device is joined to as a station ("" when none).
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final String staSSID;

    public BlufiStatusResponse(String staSSID) {
        this.staSSID = staSSID;
    }

    public String getStaSSID() {
        return staSSID;
    }
}
