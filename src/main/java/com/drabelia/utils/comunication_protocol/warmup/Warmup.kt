/*
 * Maps user warmup codes to a category and a user number, and profile numbers to WarmupType code
 * sets. Codes 0x1A to 0x1C mean child-safe for users 1 to 3, and 0x1D to 0x1F mean my-sequence.
 */
package com.drabelia.utils.comunication_protocol.warmup

import com.drabelia.utils.Utils

const val CHILD_USER_1 = 0x001A
const val CHILD_USER_2 = 0x001B
const val CHILD_USER_3 = 0x001C

const val SEQUENCE_USER_1 = 0x001D
const val SEQUENCE_USER_2 = 0x001E
const val SEQUENCE_USER_3 = 0x001F

/**
 * Any code outside the six constants, such as 0x0017, gives DEFAULT.
 */
fun getWarmupTypeForUser(userWarmup: Int): Utils.WarmupType {
    val warmupType = when (userWarmup) {
        CHILD_USER_1, CHILD_USER_2, CHILD_USER_3 -> Utils.WarmupType.CHILD_SAFE
        SEQUENCE_USER_1, SEQUENCE_USER_2, SEQUENCE_USER_3 -> Utils.WarmupType.MY_SEQUENCE
        else -> Utils.WarmupType.DEFAULT
    }
    return warmupType
}

/**
 * Any value other than 0 or 1, such as 5 or -1, falls through to ProfileThree.
 */
fun selectProfile(profile: Int): WarmupType {
    return when (profile) {
        0 -> ProfileOne()
        1 -> ProfileTwo()
        else -> ProfileThree()
    }
}

// Maps a warmup code to the user (1..3) it belongs to, 0 if none
fun getUserWarmupActive(warmupCode: Int): Int {
    return when (warmupCode) {
        // For example, 0x001D matches SEQUENCE_USER_1 and gives 1.
        1, 0x0017, CHILD_USER_1, SEQUENCE_USER_1 -> 1
        2, 0x0018, CHILD_USER_2, SEQUENCE_USER_2 -> 2
        3, 0x0019, CHILD_USER_3, SEQUENCE_USER_3 -> 3
        else -> {
            0
        }
    }
}
