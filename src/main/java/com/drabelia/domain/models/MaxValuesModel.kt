/*
 * Groups six mutable integer limits for temperature, flow, pause, auto-off and the high and eco
 * flows.
 */
package com.drabelia.domain.models

data class MaxValuesModel(
    var maxTemp: Int,
    var maxFlow: Int,
    var pauseTime: Int,
    var autoOff: Int,
    var highFlow: Int,
    var ecoFlow: Int
)
