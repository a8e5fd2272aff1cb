/*
 * Registers a user through the repository. It first fetches the app id, then flatMaps each emitted
 * id into a register request built from the given email and password. Without params it emits one
 * placeholder response and never calls the repository.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.request.RegisterRequest
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.response.RegisterResponseModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIUserRegisterUseCase @Inject constructor(private val mRepository: Repository,
                                                 threadExecutor: ThreadExecutor,
                                                 postExecutionThread: PostExecutionThread)
    : UseCase<RegisterResponseModel, APIUserRegisterUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<RegisterResponseModel> {
        // If getAppId emits several ids, flatMap sends one register call per id and merges all
        // their responses.
        return params?.let {
            mRepository.getAppId().flatMap {
                mRepository.register(RegisterRequest(params.email, params.password, it))
            }
        } ?: Flowable.just(RegisterResponseModel("", "", "", ""))
    }

    data class Params(val email: String, val password: String)
}
