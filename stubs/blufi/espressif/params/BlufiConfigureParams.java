// Stand-in for the Espressif Blufi library (not served): what BlufiClient.configure sends, the operating
// mode and the network (SSID, password) the device is to join as a station.
package blufi.espressif.params;

public class BlufiConfigureParams {
    private int opMode;
    private String staSSID;
    private String staPassword;

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public String getStaSSID() {
        return staSSID;
    }

    public void setStaSSID(String staSSID) {
        this.staSSID = staSSID;
    }

    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }
}
