/*
 * Nests immutable statistics under a string key: five metrics, each split into today, week, month
 * and year, each holding a total and four values p0 to p3.
 */
package com.drabelia.domain.models

data class StatsModel (
           val key: String,
           val value: StatsInnerModel
            ) {
/**
 * Declared inside StatsModel's body, so outside code names these as StatsModel.StatsInnerModel and
 * so on.
 */
data class StatsInnerModel (
        val volume: StatGeneralModel,
        val energy: StatGeneralModel,
        val cost: StatGeneralModel,
        val avgTime: StatGeneralModel,
        val usage: StatGeneralModel
            )
data class StatGeneralModel(
    val today: StatModel,
    val week: StatModel,
    val month: StatModel,
    val year: StatModel)
data class StatModel (
        val total: Float,
        val p0: Float,
        val p1: Float,
        val p2: Float,
        val p3: Float
)
}
