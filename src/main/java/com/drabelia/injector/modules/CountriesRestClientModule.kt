package com.drabelia.injector.modules

import com.drabelia.data.net.RestClientCountries
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Client for the countries service, kept apart from the main RestClient.
 */
@Module
class CountriesRestClientModule {

    /**
     * Singleton, so every user of RestClientCountries shares this one fixed base URL.
     */
    @Provides
    @Singleton
    fun provideCountriesRestClient(): RestClientCountries {
        // A setting (system property) can point the app at another host; the literal is the default.
        return RestClientCountries(System.getProperty("drabelia.countries.url", "https://restcountries.eu/rest/v2/"), false)
    }

}
