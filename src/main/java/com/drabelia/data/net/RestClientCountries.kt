/*
 * Builds the same kind of Retrofit client as RestClient, but for the ApiCountries service. It adds
 * a logging network interceptor whose output is switched on or off by the isDebug flag.
 */
package com.drabelia.data.net

import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestClientCountries (baseUrl: String, isDebug: Boolean) {
    private val retrofit: Retrofit

    val apiObject : ApiCountries

    @Synchronized
    fun getRetrofit() : Retrofit
    {
        return retrofit
    }

    init {
        val builder = OkHttpClient.Builder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)

        // As a network interceptor, it runs for each request actually sent on the wire, redirects
        // included, and logs at BASIC level under the LoggingI tag only when loggable is true.
        builder.addNetworkInterceptor(
                LoggingInterceptor.Builder()
                        .loggable(isDebug)
                        .setLevel(Level.BASIC)
                        .log(Platform.INFO)
                        .tag("LoggingI")
                        .request("Request")
                        .response("Response")
                        .addHeader("version", "")
                        .addHeader("Accept-Encoding","identity")
                        .build()
        )

        val client : OkHttpClient = builder.build()

        this.retrofit =
                Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(client)
                        .build()

        // retrofit.create returns a proxy that turns each ApiCountries call into an HTTP request
        // against baseUrl once the returned Flowable is subscribed.
        apiObject = retrofit.create(ApiCountries::class.java)

    }
}
