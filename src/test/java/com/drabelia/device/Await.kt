package com.drabelia.device

import android.os.Looper
import com.drabelia.domain.usecase.UseCase
import org.robolectric.Shadows.shadowOf

/** Runs a use case as the screens do and gives its first result (or throws its error), idling the main looper. */
fun <T, P> UseCase<T, P>.await(params: P?, seconds: Int = 8): T {
    var outcome: Result<T>? = null
    execute({ if (outcome == null) outcome = Result.success(it) }, { outcome = Result.failure(it) }, {}, params)
    waitFor(seconds) { outcome != null }
    return outcome?.getOrThrow() ?: throw AssertionError("no answer in $seconds s")
}

/** Idles the main looper until [done] or [seconds] have passed. */
fun waitFor(seconds: Int, done: () -> Boolean) {
    val until = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
