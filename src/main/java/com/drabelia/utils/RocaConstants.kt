/*
 * Holds app-wide constants: location update thresholds, request codes and intent extra keys, and
 * the warm-up timings together with the bounds on temperature and flow values.
 */
package com.drabelia.utils

const val LOCATION_TIME_DELTA: Long = 0L
const val LOCATION_DISTANCE_DELTA: Float = 0f

//location permissions stuff
const val PERMISSION_REQUEST_CODE = 100

const val INTENT_EXTRA_ADDRESS = "intent.extra.address"
const val INTENT_EXTRA_DESCRIPTION = "intent.extra.description"
const val ADDRESS_REQUEST_CODE: Int = 1001

const val WARMUP_START_COUNT_TIME_MILLIS = 5500L
const val WARMUP_START_COUNT_INTERVAL_MILLIS = 500L

const val WARMUP_READY_TIME_MILLIS = 5000L


const val WARMUP_CANCEL_TIME_MILLIS = 3000L
const val WARMUP_GET_DATA_PERIOD = 600L
const val WARMUP_TOTAL_VOL_WAIT_TIME_MILLIS = 200L

const val WARMUP_MAX_TEMP_AND_FLOW_ALLOWED = 1000
const val WARMUP_MIN_TEMP_AND_FLOW_ALLOWED = 0
