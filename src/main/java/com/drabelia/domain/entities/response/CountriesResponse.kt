/*
 * Wraps the array of country entities returned for a countries request.
 */
package com.drabelia.domain.entities.response

import com.drabelia.domain.entities.CountryEntity

data class CountriesResponse(
    val countries: Array<CountryEntity>
)
