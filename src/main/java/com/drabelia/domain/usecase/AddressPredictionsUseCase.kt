/*
 * Fetches address predictions for a typed address from the repository and passes that Flowable
 * through unchanged. With null params it emits a single empty list and completes, so a missing
 * params object yields an empty list rather than an error.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class AddressPredictionsUseCase @Inject constructor(private val mRepository: Repository,
                                                   threadExecutor: ThreadExecutor,
                                                   postExecutionThread: PostExecutionThread)
    : UseCase<List<String>, AddressPredictionsUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<List<String>> {
        return params?.let {
            mRepository.getAddressPredictions(params.address)
        } ?: Flowable.just(emptyList())
    }

    data class Params(val address: String)
}
