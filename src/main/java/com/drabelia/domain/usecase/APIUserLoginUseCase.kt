/*
 * Logs a user in by reading the app id from the repository and then sending a LoginRequest built
 * from the email, the password and that id. The result is the repository's login response stream.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.request.LoginRequest
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.response.LoginResponseModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIUserLoginUseCase @Inject constructor(
    private val repository: Repository,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : UseCase<LoginResponseModel, APIUserLoginUseCase.Params>(threadExecutor, postExecutionThread) {

    public override fun buildObservable(params: Params?) = if (params != null) {
        // Each app id emitted triggers one login call, and a getAppId error skips the login
        // entirely.
        repository.getAppId().flatMap { appId ->
            val loginRequest = LoginRequest(params.email, params.password, appId)
            repository.login(loginRequest)
        }
    } else {
        // Null params skip both repository calls and emit a single LoginResponseModel. This
        // differs from the use cases that use !!, which throw on null.
        Flowable.just(LoginResponseModel("", ""))
    }

    data class Params(val email: String,
                      val password: String)
}
