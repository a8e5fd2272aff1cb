/*
 * Sets a user for a shower through the repository and emits the Boolean the repository returns.
 * Execute runs it off the calling thread and posts the results to the post-execution scheduler.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class UDPSetShowerUserUseCase @Inject
constructor(private val mRepository: Repository,
            threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread)
    : UseCase<Boolean, UDPSetShowerUserUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<Boolean> {
        // Params must be non-null. A null value throws here, before any stream exists.
        return mRepository.setShowerUser(params!!.shower, params.user)
                .doOnError {  }
    }

    data class Params (val shower: ShowerModel, val user: String)
}
