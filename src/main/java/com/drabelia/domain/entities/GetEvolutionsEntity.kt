/*
 * Holds one keyed record of monthly figures: each of the five metrics in the inner entity carries
 * twelve Double values, one per calendar month.
 */
package com.drabelia.domain.entities

data class GetEvolutionsEntity(
    val key: String,
    val value: GetEvolutionsInnerEntity,
) {
    data class GetEvolutionsInnerEntity(
        val cost: EvolutionEntity,
        val volume: EvolutionEntity,
        val energy: EvolutionEntity,
        val avgTime: EvolutionEntity,
        val usage: EvolutionEntity,
    )

    /**
     * Each month is its own named field rather than a list entry, so no index range applies.
     */
    data class EvolutionEntity(
        val January: Double,
        val February: Double,
        val March: Double,
        val April: Double,
        val May: Double,
        val June: Double,
        val July: Double,
        val August: Double,
        val September: Double,
        val October: Double,
        val November: Double,
        val December: Double
    )
}
