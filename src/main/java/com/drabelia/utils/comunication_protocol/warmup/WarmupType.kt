/*
 * Six integer codes; each subclass here fixes them as constants.
 */
package com.drabelia.utils.comunication_protocol.warmup

abstract class WarmupType {
    abstract val warmup: Int
    abstract val antiLegionella: Int
    abstract val cleaning: Int
    abstract val bathFill: Int
    abstract val childSafe: Int
    abstract val mySequence: Int
}
