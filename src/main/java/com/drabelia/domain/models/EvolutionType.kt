/*
 * Five metric kinds that tag which data an EvolutionModel carries.
 */
package com.drabelia.domain.models

enum class EvolutionType {
    COST, VOLUME, ENERGY, AVGTIME, USAGE
}
