/*
 * Holds package-level protocol state shared across files: a transaction counter that
 * TCPClientService increments before each request, shower readings and settings kept as strings,
 * and register address tables.
 */
package com.drabelia.utils.comunication_protocol

var transactionIdentifier = 0

private var temperatureProgram = "0"
private var flowRateProgram = ""
private var outletProgram = ""
private var activeOutlets = ""
private var status = "0"
private var currentTemperature = ""
private var maxTemperature = "38"
private var alarm = "0"
private var autoShutoff =""
private var activeProgram = 0
private var currentVolume = ""
private var totalVolume = ""
private var totalUsages = ""



/**
 * TCPClientService writes both protocol identifier values as bytes 2 and 3 of every request
 * header.
 */
val protocolIdByte1 = 0x00
val protocolIdByte2 = 0x00

// Modbus register addresses
private var temperaturePos = intArrayOf(0x005E,0x0061,0x0064,0x0094,0x0097,0x00A1,0x00A2,0x0000,0x0000)
/**
 * All four address tables have nine entries.
 */
private var flowRatePos = intArrayOf(0x005F,0x0062,0x0065,0x0095,0x0098,0x0000,0x0000,0x0000,0x0000)
private var outletPos = intArrayOf(0x0060,0x0063,0x0066,0x0096,0x009A,0x0000,0x0000,0x0000,0x0000)
private var numValues = intArrayOf(0x0003, 0x0003,0x0003,0x0003,0x0004, 0x0001, 0x0001,0x0000,0x0000)
