/*
 * Deletes a thing through the repository. It first requests the app id, then sends the delete with
 * the token and thing id. A null Params yields one default DeleteThingResponseModel instead.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.response.DeleteThingResponseModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIThingDeleteUseCase @Inject constructor(private val mRepository: Repository,
                                                threadExecutor: ThreadExecutor,
                                                postExecutionThread: PostExecutionThread) : UseCase<DeleteThingResponseModel, APIThingDeleteUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<DeleteThingResponseModel> {
        return if(params!=null)
            // The emitted app id is ignored and only triggers the delete. The delete runs once for
            // each item that getAppId emits.
            mRepository.getAppId().flatMap { mRepository.deleteThing(params.token, params.thingId) }
            else
            Flowable.just(DeleteThingResponseModel())
    }
    data class Params(
        val token: String,
        val thingId: String
    )
}
