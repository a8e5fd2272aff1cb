/*
 * Wraps the repository's profile avatar lookup as a Flowable of string lists that needs no
 * parameters.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class SelectProfileAvatarUseCase @Inject
constructor(private val repository: Repository, threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread) :
        UseCaseNoParams<ArrayList<String>>(threadExecutor, postExecutionThread) {

    override fun buildObservable(): Flowable<ArrayList<String>> {
        // blockingGet waits for the repository result when the callable runs at subscription, and
        // the cast throws ClassCastException if that result is not an ArrayList.
        return Flowable.fromCallable { repository.getProfileAvatars().blockingGet() as ArrayList<String> }
    }
}
