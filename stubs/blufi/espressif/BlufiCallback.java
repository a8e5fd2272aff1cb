// Stand-in for the Espressif Blufi library (not served): the callback a BlufiClient reports the device's answers to.
package blufi.espressif;

import blufi.espressif.response.BlufiStatusResponse;

public abstract class BlufiCallback {
    /** Status of an answer the device reported as successful. */
    public static final int STATUS_SUCCESS = 0;

    /** A device status arrived: status is STATUS_SUCCESS or the device's non-zero result code. */
    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
    }
}
