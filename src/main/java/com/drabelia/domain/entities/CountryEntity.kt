/*
 * Holds a country name and its alpha2Code; arrays of these are cached through
 * SessionRepositoryImpl.
 */
package com.drabelia.domain.entities

data class CountryEntity (var name: String,
                          var alpha2Code: String)
