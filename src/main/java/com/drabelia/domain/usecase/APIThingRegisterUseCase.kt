/*
 * Registers a thing by wrapping its thingId in a RegisterThingRequest and passing it, with the
 * token, to the repository. The repository's response stream is returned unchanged, with no
 * caching or error fallback.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.request.RegisterThingRequest
import com.drabelia.domain.entities.response.RegisterThingResponse
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIThingRegisterUseCase @Inject constructor(
        private val mRepository: Repository,
        threadExecutor: ThreadExecutor,
        postExecutionThread: PostExecutionThread
) : UseCase<RegisterThingResponse, APIThingRegisterUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<RegisterThingResponse> {

        // A null params throws NullPointerException here, before the repository is called.
        val registerThingRequest = RegisterThingRequest(params!!.thingId)

        val observable: Flowable<RegisterThingResponse> = mRepository.registerThing(params.token, registerThingRequest)

        return observable
    }

    data class Params(val token: String, val thingId: String)
}
