/*
 * selectProfile(0) returns it, and ProfileTwo and ProfileThree derive their codes from these
 * values.
 */
package com.drabelia.utils.comunication_protocol.warmup

class ProfileOne : WarmupType(){
    override val cleaning = 0xFFCE
    override val antiLegionella = 0xFFCB
    override val bathFill = 0xFFD7
    override val childSafe = 0xFFD4
    override val mySequence = 0xFFD1
    override val warmup = 0xFFE0
}
