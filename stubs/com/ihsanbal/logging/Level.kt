// Stand-in for LoggingInterceptor (com.ihsanbal.logging, not served): how much of an exchange is logged,
// as okhttp's HttpLoggingInterceptor levels.
package com.ihsanbal.logging

import okhttp3.logging.HttpLoggingInterceptor

enum class Level(internal val okhttpLevel: HttpLoggingInterceptor.Level) {
    /** Request and response lines only. */
    BASIC(HttpLoggingInterceptor.Level.BASIC)
}
