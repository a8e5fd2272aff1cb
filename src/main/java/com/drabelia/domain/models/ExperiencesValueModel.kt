/*
 * Mutable integer settings for child, bath and sequence modes, plus a list holding every sequence
 * value.
 */
package com.drabelia.domain.models

import java.util.ArrayList

data class ExperiencesValueModel(
    var childTemp: Int,
    var childFlow: Int,
    var bathTemp: Int,
    var bathLiters: Int,
    var sequenceSteps: Int,
    var sequenceTime: Int,
    var sequenceAllValues: ArrayList<Int>
)
