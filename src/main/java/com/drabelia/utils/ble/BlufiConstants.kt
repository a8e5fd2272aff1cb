package com.drabelia.utils.ble

import java.util.UUID

/**
 * The Blufi GATT service (0xFFFF): the phone writes to 0xFF01 and the device notifies on 0xFF02.
 */
object BlufiConstants {
    val UUID_SERVICE: UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb")
    val UUID_WRITE_CHARACTERISTIC: UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb")
    val UUID_NOTIFICATION_CHARACTERISTIC: UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")
}
