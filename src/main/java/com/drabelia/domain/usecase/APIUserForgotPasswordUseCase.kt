/*
 * Requests a password reset in two steps: it reads the app id from the repository, then sends a
 * ForgotPasswordRequest built from the email and that id.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.request.ForgotPasswordRequest
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.response.ForgotPasswordResponseModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIUserForgotPasswordUseCase @Inject constructor(
    private val repository: Repository,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : UseCase<ForgotPasswordResponseModel, APIUserForgotPasswordUseCase.Params>(threadExecutor, postExecutionThread) {

    public override fun buildObservable(params: Params?) = if (params != null) {
        // flatMap chains the two calls, so forgotPassword runs once for each app id emitted, and
        // an error from getAppId ends the stream before any reset request is sent.
        repository.getAppId().flatMap { appId ->
            val forgotPasswordRequest = ForgotPasswordRequest(params.email, appId, "")
            repository.forgotPassword(forgotPasswordRequest)
        }
    } else {
        // With null params, no repository call is made, and one placeholder response is emitted
        // instead.
        Flowable.just(ForgotPasswordResponseModel("", ""))
    }

    data class Params(val email: String)
}
