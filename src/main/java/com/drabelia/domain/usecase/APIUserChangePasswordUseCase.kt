/*
 * Turns a token and a new password into a password-change call on the repository. The password is
 * wrapped in a ChangePasswordRequest, and the repository's Flowable is returned unchanged, with no
 * mapping or fallback.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.request.ChangePasswordRequest
import com.drabelia.domain.entities.response.ChangePasswordResponse
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIUserChangePasswordUseCase @Inject constructor(
    private val repository: Repository,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : UseCase<ChangePasswordResponse, APIUserChangePasswordUseCase.Params>(threadExecutor, postExecutionThread) {

    public override fun buildObservable(params: Params?): Flowable<ChangePasswordResponse> {

        // Null params throw here through !!, before any repository call is made.
        val changePasswordRequest = ChangePasswordRequest(password=params!!.password)

        return repository.changePassword(params.token, changePasswordRequest)
    }

    /**
     * The token goes to the repository as its own argument, and only the password goes into the
     * request.
     */
    data class Params(val token: String, val password: String)
}
