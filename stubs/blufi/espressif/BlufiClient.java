// Stand-in for the Espressif Blufi library (not served): a client that talks to the device through the
// BluetoothGatt, write characteristic and notify characteristic it is given.
//
// Framing (this stand-in's own, not Espressif's protocol). Every message, either way, is
//     type (1 byte) | payload length (2 bytes, big-endian) | payload
// Messages are written to the write characteristic in packets of at most the post-package length limit
// (20 bytes, the room in a 23-byte ATT MTU, until setPostPackageLengthLimit changes it), one packet at a
// time: the next goes out when onCharacteristicWrite reports the one before. Packets arriving on the notify
// characteristic (onCharacteristicChanged) are joined until a whole message is in.
//
// Phone to device:
//   0x01 CONFIGURE   opMode (1) | SSID length (1) | SSID (UTF-8) | password (UTF-8, the rest; none = empty)
//   0x02 GET_STATUS  no payload
//   0x03 CLOSE       no payload: the phone is about to drop the link
// Device to phone:
//   0x81 STATUS      result (1; 0 = success) | SSID of the device's station connection (UTF-8, the rest;
//                    empty = none)
// The device sends a STATUS in answer to GET_STATUS, and on its own once it has tried the network a
// CONFIGURE gave it. Each STATUS becomes onDeviceStatusResponse(client, result, response); a STATUS without
// its result byte throws IllegalArgumentException from onCharacteristicChanged; other types are ignored.
package blufi.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

@SuppressWarnings("deprecation")
public class BlufiClient {
    private static final int TYPE_CONFIGURE = 0x01;
    private static final int TYPE_GET_STATUS = 0x02;
    private static final int TYPE_CLOSE = 0x03;
    private static final int TYPE_STATUS = 0x81;

    private static final String TAG = "BlufiClient";
    private static final int HEADER_LENGTH = 3;

    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic writeCharacteristic;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final BlufiCallback callback;

    private int packageLengthLimit = 20;
    private final ArrayDeque<byte[]> outgoing = new ArrayDeque<>();
    private byte[] sending;
    private int sendingOffset;
    private boolean writing;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private boolean closed;
    private BlufiConfigureParams configureParams; // the last params sent

    public BlufiClient(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic,
                       BluetoothGattCharacteristic notifyCharacteristic, BlufiCallback callback) {
        this.gatt = gatt;
        this.writeCharacteristic = writeCharacteristic;
        this.notifyCharacteristic = notifyCharacteristic;
        this.callback = callback;
    }

    /** Sends the station network to the device; null params send nothing. */
    public synchronized void configure(BlufiConfigureParams params) {
        if (params == null) return;
        configureParams = params;
        byte[] ssid = utf8(params.getStaSSID());
        if (ssid.length > 255) throw new IllegalArgumentException("SSID longer than 255 bytes");
        byte[] password = utf8(params.getStaPassword());
        byte[] payload = new byte[2 + ssid.length + password.length];
        payload[0] = (byte) params.getOpMode();
        payload[1] = (byte) ssid.length;
        System.arraycopy(ssid, 0, payload, 2, ssid.length);
        System.arraycopy(password, 0, payload, 2 + ssid.length, password.length);
        send(TYPE_CONFIGURE, payload);
    }

    public synchronized void requestDeviceStatus() {
        send(TYPE_GET_STATUS, new byte[0]);
    }

    public synchronized void requestCloseConnection() {
        send(TYPE_CLOSE, new byte[0]);
    }

    /** Stops the client: nothing more is sent or reported. The BluetoothGatt stays open (its owner closes it). */
    public synchronized void close() {
        closed = true;
        outgoing.clear();
        sending = null;
        incoming.reset();
    }

    /** Largest packet written at once, normally the ATT MTU less 3. */
    public synchronized void setPostPackageLengthLimit(int limit) {
        if (limit > 0) packageLengthLimit = limit;
    }

    /** To be called from the GATT callback's onCharacteristicWrite: sends the next packet. */
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (closed || !sameCharacteristic(characteristic, writeCharacteristic)) return;
        writing = false;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.w(TAG, "write failed (" + status + "): dropping the messages not yet sent");
            outgoing.clear();
            sending = null;
            return;
        }
        sendNextPacket();
    }

    /** To be called from the GATT callback's onCharacteristicChanged: reads the device's messages. */
    public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (closed || !sameCharacteristic(characteristic, notifyCharacteristic)) return;
        byte[] value = characteristic.getValue();
        if (value == null) return;
        incoming.write(value, 0, value.length);
        // Read back from incoming each time: a callback may feed in more packets before returning.
        while (!closed) {
            byte[] buffer = incoming.toByteArray();
            if (buffer.length < HEADER_LENGTH) return;
            int length = ((buffer[1] & 0xff) << 8) | (buffer[2] & 0xff);
            if (buffer.length < HEADER_LENGTH + length) return;
            int type = buffer[0] & 0xff;
            byte[] payload = Arrays.copyOfRange(buffer, HEADER_LENGTH, HEADER_LENGTH + length);
            incoming.reset();
            incoming.write(buffer, HEADER_LENGTH + length, buffer.length - HEADER_LENGTH - length);
            receive(type, payload);
        }
    }

    private void receive(int type, byte[] payload) {
        if (type != TYPE_STATUS) {
            Log.w(TAG, "ignoring message of type " + type);
            return;
        }
        if (payload.length < 1) throw new IllegalArgumentException("STATUS without its result byte");
        int result = payload[0] & 0xff;
        String ssid = new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8);
        callback.onDeviceStatusResponse(this, result, new BlufiStatusResponse(ssid));
    }

    private void send(int type, byte[] payload) {
        if (closed) return;
        byte[] message = new byte[HEADER_LENGTH + payload.length];
        message[0] = (byte) type;
        message[1] = (byte) (payload.length >> 8);
        message[2] = (byte) payload.length;
        System.arraycopy(payload, 0, message, HEADER_LENGTH, payload.length);
        outgoing.add(message);
        if (!writing) sendNextPacket();
    }

    private void sendNextPacket() {
        if (closed || writing) return;
        if (sending == null) {
            sending = outgoing.poll();
            sendingOffset = 0;
            if (sending == null) return;
        }
        int end = Math.min(sending.length, sendingOffset + packageLengthLimit);
        byte[] packet = Arrays.copyOfRange(sending, sendingOffset, end);
        sendingOffset = end;
        if (sendingOffset >= sending.length) sending = null;
        if (gatt == null) {
            Log.w(TAG, "no GATT connection: dropping the messages not yet sent");
            outgoing.clear();
            sending = null;
            return;
        }
        writing = true;
        writeCharacteristic.setValue(packet);
        // The answer comes in onCharacteristicWrite, possibly before writeCharacteristic returns.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            Log.w(TAG, "write refused: dropping the messages not yet sent");
            writing = false;
            outgoing.clear();
            sending = null;
        }
    }

    private static boolean sameCharacteristic(BluetoothGattCharacteristic a, BluetoothGattCharacteristic b) {
        return a != null && b != null && a.getUuid().equals(b.getUuid());
    }

    private static byte[] utf8(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
