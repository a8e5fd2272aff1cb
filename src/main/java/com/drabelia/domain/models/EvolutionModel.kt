/*
 * Pairs an evolution metric type with its entity data, which may be null.
 */
package com.drabelia.domain.models

import com.drabelia.domain.entities.GetEvolutionsEntity

data class EvolutionModel (
    val type: EvolutionType,
    val data: GetEvolutionsEntity.EvolutionEntity?
)
