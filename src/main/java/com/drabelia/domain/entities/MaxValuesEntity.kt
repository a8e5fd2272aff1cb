/*
 * Groups mutable integer limits; highFlow and ecoFlow default to 0 when omitted.
 */
package com.drabelia.domain.entities

data class MaxValuesEntity (
    var maxTemp: Int,
    var maxFlow: Int,
    var pauseTime: Int,
    var autoOff: Int,
    var highFlow: Int = 0,
    var ecoFlow: Int = 0
)
