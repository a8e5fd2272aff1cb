package com.drabelia.device

import com.drabelia.Hosts
import com.drabelia.domain.usecase.UseCase

/** Runs a use case as the screens do and gives its first result (or throws its error), idling the main looper. */
fun <T, P> UseCase<T, P>.await(params: P?, seconds: Int = 8): T {
    var outcome: Result<T>? = null
    execute({ if (outcome == null) outcome = Result.success(it) }, { outcome = Result.failure(it) }, {}, params)
    Hosts.waitFor(seconds) { outcome != null }
    return outcome!!.getOrThrow()
}
