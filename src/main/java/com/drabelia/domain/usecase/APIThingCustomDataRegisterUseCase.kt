/*
 * Registers custom data for one thing. The Params values are wrapped in a
 * ThingCustomDataRegisterRequest body and sent to the repository with the thing id and token, and
 * the repository's Flowable of the response is returned unchanged.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.request.ThingCustomDataRegisterRequest
import com.drabelia.domain.entities.response.ThingCustomDataRegisterResponse
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIThingCustomDataRegisterUseCase @Inject constructor(private val mRepository: Repository,
                                                            threadExecutor: ThreadExecutor,
                                                            postExecutionThread: PostExecutionThread) : UseCase<ThingCustomDataRegisterResponse, APIThingCustomDataRegisterUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<ThingCustomDataRegisterResponse> {
        // The !! makes a null Params throw here, before any repository call. After it, params is
        // smart-cast to non-null, so the reads below need no check.
        val body: ThingCustomDataRegisterRequest = ThingCustomDataRegisterRequest(params!!.values)
        return mRepository
            .registerThingCustomData(params.thingId, params.token, body)
    }

    /**
     * Because values is an Array, the generated equals and hashCode compare it by identity, not by
     * contents.
     */
    data class Params(
        val token: String,
        val thingId: String,
        val values: Array<ThingCustomDataEntity>
    )
}
