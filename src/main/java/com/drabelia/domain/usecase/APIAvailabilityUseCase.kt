/*
 * Asks the repository whether the API is available, passing the caller's internet flag, and
 * returns the Flowable of Boolean it gives. A null Params throws a NullPointerException at the !!
 * before the repository is called.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIAvailabilityUseCase @Inject constructor(private val mRepository: Repository,
                                                 threadExecutor: ThreadExecutor,
                                                 postExecutionThread: PostExecutionThread) : UseCase<Boolean, APIAvailabilityUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<Boolean> {
        return mRepository.getApiAvailability(params!!.isInternetEnabled)
    }

    data class Params(
        val isInternetEnabled: Boolean
    )
}
