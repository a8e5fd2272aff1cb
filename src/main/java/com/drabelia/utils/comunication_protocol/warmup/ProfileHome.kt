/*
 * Shares cleaning, childSafe, mySequence and warmup with ProfileOne, but has different
 * antiLegionella and bathFill codes.
 */
package com.drabelia.utils.comunication_protocol.warmup

class ProfileHome : WarmupType(){
    override val cleaning = 0xFFCE
    override val antiLegionella = 0xFFFF
    override val bathFill = 0xFFDA
    override val childSafe = 0xFFD4
    override val mySequence = 0xFFD1
    override val warmup = 0xFFE0
}
