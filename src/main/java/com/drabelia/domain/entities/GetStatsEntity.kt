/*
 * Holds one keyed record of statistics: each of five metrics is split into today, week, month and
 * year periods, each holding a Float total plus four further Float values.
 */
package com.drabelia.domain.entities

data class GetStatsEntity(
    val key: String,
    val value: GetStatsInnerEntity,
) {
    data class GetStatsInnerEntity(
        val volume: StatGeneralEntity,
        val energy: StatGeneralEntity,
        val cost: StatGeneralEntity,
        val avgTime: StatGeneralEntity,
        val usage: StatGeneralEntity
    )

    data class StatGeneralEntity(
        val today: StatEntity,
        val week: StatEntity,
        val month: StatEntity,
        val year: StatEntity
    )

    data class StatEntity(val total: Float, val p0: Float, val p1: Float, val p2: Float, val p3: Float)
}
