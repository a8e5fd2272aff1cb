/*
 * Builds one Retrofit instance over an OkHttp client with 50-second timeouts, Gson conversion and
 * the RxJava2 call adapter. It then exposes a generated Api proxy along with the Retrofit itself.
 */
package com.drabelia.data.net

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestClient(baseUrl: String, isDebug: Boolean) {
    private val retrofit: Retrofit

    val apiObject : Api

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


        val client : OkHttpClient = builder.build()

        // The Gson converter maps request and response bodies to the entity types, and the RxJava2
        // adapter lets Api methods return Flowable or Observable.
        this.retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()

        apiObject = retrofit.create(Api::class.java)

    }
}
