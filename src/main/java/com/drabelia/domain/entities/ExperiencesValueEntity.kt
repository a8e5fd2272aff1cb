/*
 * Mutable set of integer settings grouped by the prefixes child, bath and sequence, plus a
 * sequenceAllValues list, saved and read through saveExperiencesValues and getExperiencesValues.
 */
package com.drabelia.domain.entities

import java.util.ArrayList

data class ExperiencesValueEntity(  var childTemp: Int,
                                    var childFlow: Int,
                                    var bathTemp: Int,
                                    var bathLiters: Int,
                                    var sequenceSteps: Int,
                                    var sequenceTime: Int,
                                    var sequenceAllValues: ArrayList<Int>)
