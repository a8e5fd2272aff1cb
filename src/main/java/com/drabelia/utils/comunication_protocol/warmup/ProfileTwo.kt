/*
 * Codes sit one from ProfileOne: warmup 1 lower, the rest 1 higher.
 */
package com.drabelia.utils.comunication_protocol.warmup

class ProfileTwo : WarmupType(){
    override val cleaning = 0xFFCF
    override val antiLegionella = 0xFFCC
    override val bathFill = 0xFFD8
    override val childSafe = 0xFFD5
    override val mySequence = 0xFFD2
    override val warmup = 0xFFDF
}
