/*
 * Codes sit two from ProfileOne: warmup 2 lower, the rest 2 higher.
 */
package com.drabelia.utils.comunication_protocol.warmup

class ProfileThree : WarmupType(){
    override val cleaning = 0xFFD0
    override val antiLegionella = 0xFFCD
    override val bathFill = 0xFFD9
    override val childSafe = 0xFFD6
    override val mySequence = 0xFFD3
    override val warmup = 0xFFDE
}
