// Stand-in for LoggingInterceptor (com.ihsanbal.logging, not served): an OkHttp interceptor, built as
// RestClientCountries builds it, that sets the given headers on every request and, when loggable, logs the
// exchange through okhttp's HttpLoggingInterceptor to android.util.Log.
//
// Log lines go to the builder's tag at the builder's priority (okhttp's Platform.INFO / WARN are the same
// numbers as android.util.Log.INFO / WARN); request lines ("-->") are prefixed with the request label,
// response lines ("<--") with the response label.
package com.ihsanbal.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptor private constructor(builder: Builder) : Interceptor {

    private val headers: Map<String, String> = LinkedHashMap(builder.headers)
    private val logging: HttpLoggingInterceptor? =
        if (!builder.loggable) null
        else {
            val tag = builder.tag
            val priority = builder.priority
            val requestLabel = builder.requestLabel
            val responseLabel = builder.responseLabel
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { line ->
                val label = when {
                    line.startsWith("-->") -> requestLabel
                    line.startsWith("<--") -> responseLabel
                    else -> null
                }
                Log.println(priority, tag, if (label == null) line else "$label: $line")
            }).setLevel(builder.level.okhttpLevel)
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            headers.forEach { (name, value) -> header(name, value) }
        }.build()
        val logging = logging ?: return chain.proceed(request)
        return logging.intercept(object : Interceptor.Chain by chain {
            override fun request() = request
        })
    }

    class Builder {
        internal var loggable = false
        internal var level = Level.BASIC
        internal var priority = Log.INFO
        internal var tag = "LoggingInterceptor"
        internal var requestLabel = "Request"
        internal var responseLabel = "Response"
        internal val headers = LinkedHashMap<String, String>()

        fun loggable(loggable: Boolean): Builder = apply { this.loggable = loggable }

        fun setLevel(level: Level): Builder = apply { this.level = level }

        /** Log priority, as android.util.Log's (okhttp3.internal.platform.Platform.INFO is Log.INFO). */
        fun log(priority: Int): Builder = apply { this.priority = priority }

        fun tag(tag: String): Builder = apply { this.tag = tag }

        fun request(label: String): Builder = apply { requestLabel = label }

        fun response(label: String): Builder = apply { responseLabel = label }

        /** A header set on every request, replacing one of the same name. */
        fun addHeader(name: String, value: String): Builder = apply { headers[name] = value }

        fun build(): LoggingInterceptor = LoggingInterceptor(this)
    }
}
