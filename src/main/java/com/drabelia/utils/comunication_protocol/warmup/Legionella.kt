/*
 * Warmup variant with warmup code 0xFFFF and every other code set to zero.
 */
package com.drabelia.utils.comunication_protocol.warmup

class Legionella : WarmupType() {
    override val cleaning: Int = 0
    override val antiLegionella: Int = 0
    override val bathFill: Int = 0
    override val childSafe: Int = 0
    override val mySequence: Int = 0
    override val warmup = 0xFFFF
}
