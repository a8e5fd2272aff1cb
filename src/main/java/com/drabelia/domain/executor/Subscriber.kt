/*
 * Routes each DisposableSubscriber callback to a constructor lambda: items go to OnNext, a failure
 * to OnError and completion to onCompleted, so callers can subscribe without subclassing.
 */
package com.drabelia.domain.executor

import io.reactivex.subscribers.DisposableSubscriber

/**
 * Wrapper class for [DisposableSubscriber].
 */
class Subscriber<T>(val OnNext: (T) -> Unit,
                    val OnError: (Throwable) -> Unit,
                    val onCompleted: () -> Unit) : DisposableSubscriber<T>() {

    override fun onNext(t: T) {
        return OnNext(t)
    }

    override fun onComplete() {
        return onCompleted()
    }

    override fun onError(t: Throwable) {
        return OnError(t)
    }

}
