/*
 * Fetches the user's custom data by passing the token straight to the repository. The use case
 * adds no mapping, caching or error handling of its own.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.response.CustomDataResponse
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIUserCustomDataUseCase @Inject constructor(
    private val repository: Repository,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : UseCase<CustomDataResponse, APIUserCustomDataUseCase.Params>(threadExecutor, postExecutionThread) {

    /**
     * Null params throw through !! when the stream is built.
     */
    public override fun buildObservable(params: Params?): Flowable<CustomDataResponse> = repository.getUserCustomData(params!!.token)

    data class Params(val token: String)
}
