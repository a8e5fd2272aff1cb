/*
 * Holds one array of CountryEntity; the generated equals compares that array by reference.
 */
package com.drabelia.domain.models.response

import com.drabelia.domain.entities.CountryEntity

data class CountriesResponseModel (val countries: Array<CountryEntity>)
