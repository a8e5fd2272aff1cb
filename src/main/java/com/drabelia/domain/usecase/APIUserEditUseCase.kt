/*
 * Builds an EditUserRequest from the country, city and postal code in its params and sends it with
 * the token to the repository. The repository's Flowable of the edit response is returned as it
 * is.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.request.EditUserRequest
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.response.EditUserResponseModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIUserEditUseCase @Inject constructor(
    private val repository: Repository,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : UseCase<EditUserResponseModel, APIUserEditUseCase.Params>(threadExecutor, postExecutionThread) {

    public override fun buildObservable(params: Params?): Flowable<EditUserResponseModel> {

        // The arguments are positional, so their order must match EditUserRequest's constructor.
        // Null params throw here.
        val editUserRequest = EditUserRequest(params!!.country, params.city, params.postal_code)

        return repository.editUser(params.token, editUserRequest)
    }

    /**
     * The token is kept out of the request and passed to editUser separately.
     */
    data class Params(val token: String, val country: String, val city: String, val postal_code: String)
}
