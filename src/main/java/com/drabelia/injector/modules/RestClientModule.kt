package com.drabelia.injector.modules

import com.drabelia.data.net.RestClient

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RestClientModule {

    private val base_url: String = "https://api.thethings.io/"

    /**
     * Singleton, so every consumer shares one RestClient with this base URL.
     */
    @Provides
    @Singleton
    fun provideRestClient(): RestClient {
        return RestClient(base_url, false)
    }
}
