/*
 * Declares one Retrofit GET for a country list, with its field filter fixed in the path.
 */
package com.drabelia.data.net

import com.drabelia.domain.entities.CountryEntity

import io.reactivex.Flowable

import retrofit2.Response
import retrofit2.http.GET

interface ApiCountries {
    @GET("all?fields=name;alpha2Code")
    fun getCountriesList(): Flowable<Response<Array<CountryEntity>>>
}
