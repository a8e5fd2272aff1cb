package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.Subscriber
import com.drabelia.domain.executor.ThreadExecutor

import dagger.internal.Preconditions

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This interface represents a execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 *
 *
 * By convention each UseCase implementation will return the result using a [DisposableSubscriber]
 * that will execute its job in a background thread and will post the result in the UI thread.
 */

abstract class UseCaseNoParams<T>(private val threadExecutor: ThreadExecutor,
                                  private val postExecutionThread: PostExecutionThread) {
    /**
     * Holds every subscription started through execute on this instance.
     */
    private val disposables: CompositeDisposable
    /**
     * Constructs a [Flowable].
     *
     * @return [Flowable] that will be used by this abstraction layer
     */
    abstract fun buildObservable(): Flowable<T>

    /**
     * Executes immediately the use case. It also adds a disposable to the subcription collection
     *
     * @param OnNext           Called for each emitted item
     * @param OnError          Called when the stream fails
     * @param OnComplete       Called when the stream completes
     */
    fun execute(OnNext: (T) -> Unit = {},
                OnError: (Throwable) -> Unit = {},
                OnComplete: () -> Unit = {})  {
        val observer = getObserver(OnNext, OnError, OnComplete)
        Preconditions.checkNotNull(observer)
        // Work is subscribed on threadExecutor. OnNext, OnError and OnComplete run on
        // postExecutionThread's scheduler.
        val subscriber = this.buildObservable()
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.scheduler)
                .subscribeWith(observer)
        // Kept so dispose can cancel it. Calling execute again adds another subscription alongside
        // earlier ones.
        addDisposable(subscriber)
    }

    /**
     * Clears the [CompositeDisposable], disposing the current subscriptions
     */
    fun dispose() {
        // clear cancels the held subscriptions but keeps the composite usable, so execute still
        // works after dispose.
        if (!disposables.isDisposed) disposables.clear()
    }

    /**
     * Adds a (Disposable) subscription to the subscriptions collection
     *
     * @param disposable Referece to add to disposables composite object
     */
    private fun addDisposable(disposable: Disposable) {
        Preconditions.checkNotNull(disposable)
        Preconditions.checkNotNull(disposables)

        disposables.add(disposable)
    }

    private fun getObserver(onNext: (T) -> Unit,
                            onError: (Throwable) -> Unit,
                            onComplete: () -> Unit): DisposableSubscriber<T> = Subscriber(onNext, onError, onComplete)

    /**
     * Initialize the [CompositeDisposable] of this use case
     */
    init {
        this.disposables = CompositeDisposable()
    }
}
