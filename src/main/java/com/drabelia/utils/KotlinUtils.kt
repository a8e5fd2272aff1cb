/*
 * Builds request frames for the shower as byte arrays, in the Modbus TCP layout: a header of
 * transaction id, protocol id, length and unit id 1, then function code 3 (read registers), 6
 * (write one register) or 16 (write several). Both builders first bump the shared global
 * transactionIdentifier, so read and write frames take ids from one common sequence. A nonzero
 * registersForRead overrides the request's own reg and bytes values.
 */
package com.drabelia.utils

import android.location.Geocoder
import com.drabelia.utils.comunication_protocol.ShowerRequest
import com.drabelia.utils.comunication_protocol.protocolIdByte1
import com.drabelia.utils.comunication_protocol.protocolIdByte2
import com.drabelia.utils.comunication_protocol.transactionIdentifier

fun formShowerRequest(
    request: ShowerRequest,
    registersForRead: Int = 0,
    dataToWrite: Int = 0,
    write: Boolean = false
): ByteArray {
    transactionIdentifier++

    val byteCount =
        if (registersForRead == 0) (request.bytes) else (registersForRead * 2)
    var functionCode = 3
    if (write) {
        functionCode = 6
    }

    val code = request.code
    // With registersForRead = 4 the count field is 4 and byteCount is 8; with 0 both come from
    // request.reg and request.bytes.
    val register =
        if (registersForRead == 0) request.reg else registersForRead

    // Frame: transaction id, protocol id, length, unit id (1), function code, address, then register count or data
    val txIdBytes = Utils.intTo2Bytes(transactionIdentifier)
    val lnBytes = Utils.intTo2Bytes(byteCount)

    val codeBytes = Utils.intTo2Bytes(code)
    val regBytes = Utils.intTo2Bytes(register)
    val dataBytes = Utils.intTo2Bytes(dataToWrite)
    // Both frames are 12 bytes and differ only in the last two: a read ends with the register
    // count and a write ends with dataToWrite, so each ignores the other value.
    return if (!write) {
        byteArrayOf(
            txIdBytes[0],
            txIdBytes[1],
            protocolIdByte1.toByte(),
            protocolIdByte2.toByte(),
            lnBytes[0],
            lnBytes[1],
            1,
            functionCode.toByte(),
            codeBytes[0],
            codeBytes[1],
            regBytes[0],
            regBytes[1]
        )
    } else {
        byteArrayOf(
            txIdBytes[0],
            txIdBytes[1],
            protocolIdByte1.toByte(),
            protocolIdByte2.toByte(),
            lnBytes[0],
            lnBytes[1],
            1,
            functionCode.toByte(),
            codeBytes[0],
            codeBytes[1],
            dataBytes[0],
            dataBytes[1]
        )
    }

}

/**
 * Unlike formShowerRequest, this builder works out its length field from the payload instead of
 * taking it from byteCount.
 */
fun formMultipleWrite(
    request: ShowerRequest,
    registersForRead: Int = 0,
    dataToWrite: ArrayList<Int> = ArrayList()
): ByteArray {
    transactionIdentifier++

    val byteCount =
        if (registersForRead == 0) (request.bytes) else (registersForRead * 2)
    // Write multiple registers
    val functionCode = 16

    val code = request.code
    val register =
        if (registersForRead == 0) request.reg else registersForRead

    val txIdBytes = Utils.intTo2Bytes(transactionIdentifier)
    val lnBytes = Utils.intTo2Bytes(byteCount)
    val codeBytes = Utils.intTo2Bytes(code)
    val regBytes = Utils.intTo2Bytes(register)
    val dataArray = ArrayList<Byte>()
    dataToWrite.forEach {
        dataArray.addAll(Utils.intTo2Bytes(it).asList())
    }

    val bytesList = ArrayList<Byte>()

    bytesList.add(txIdBytes[0])
    bytesList.add(txIdBytes[1])
    bytesList.add(protocolIdByte1.toByte())
    bytesList.add(protocolIdByte2.toByte())
    // Length: the bytes after this field (unit, function, address, count, byte count, data)
    val frameLength = Utils.intTo2Bytes(7 + dataArray.size)
    // Three values give a 6-byte payload, a length of 13 and a 19-byte frame; an empty list gives
    // length 7 and a 13-byte frame.
    bytesList.add(frameLength[0])
    bytesList.add(frameLength[1])
    bytesList.add(1)
    bytesList.add(functionCode.toByte())
    bytesList.add(codeBytes[0])
    bytesList.add(codeBytes[1])
    bytesList.add(regBytes[0])
    bytesList.add(regBytes[1])
    // The byte-count field is one byte wide, so only lnBytes[1] is sent; it comes from
    // registersForRead or request.bytes and is never checked against the size of dataToWrite.
    bytesList.add(lnBytes[1])

    dataArray.forEach {
        bytesList.add(it)
    }

    return bytesList.toByteArray()

}

/**
 * Minutes do not wrap: 125000 gives "02:05" and 3725000 gives "62:05".
 */
fun getTimeFromMillis(millis: Long): String {
    // A duration, not a clock time: whole minutes and seconds, free of the time zone and of the hour
    return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60)
}

fun isGeocoderPresent(): Boolean {
    return Geocoder.isPresent()
}
