package com.drabelia.injector.modules

import com.drabelia.data.net.RestClient

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RestClientModule {

    // A setting (system property) can point the app at another host; the literal is the default.
    private val base_url: String = System.getProperty("drabelia.cloud.url", "https://api.thethings.io/")

    /**
     * Singleton, so every consumer shares one RestClient with this base URL.
     */
    @Provides
    @Singleton
    fun provideRestClient(): RestClient {
        return RestClient(base_url, false)
    }
}
