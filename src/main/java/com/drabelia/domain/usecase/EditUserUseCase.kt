/*
 * Turns profile-edit parameters into a repository edit call and returns the repository's Flowable
 * of the response. Optional coordinates become a position only when both are given. Missing params
 * yield a fixed response without calling the repository.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.GeoEntity
import com.drabelia.domain.entities.request.EditUserRequest
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.response.EditUserResponseModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class EditUserUseCase @Inject constructor(private val mRepository: Repository,
                                           threadExecutor: ThreadExecutor,
                                           postExecutionThread: PostExecutionThread)
    : UseCase<EditUserResponseModel, EditUserUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<EditUserResponseModel> {
        params?.let {
            // Position stays null unless both latitude and longitude are set, so latitude 48.2
            // with a null longitude sends no position. Each Double is passed in its string form,
            // so 16.37 becomes "16.37".
            val position: GeoEntity? = if (params.latitude != null && params.longitude != null) {
                GeoEntity(it.longitude.toString(), it.latitude.toString())
            } else null
            return mRepository.editUser(it.token,
                    EditUserRequest(it.country, it.city, it.postal_code, position, it.fullName))
        }

        return Flowable.just(EditUserResponseModel("", ""))
    }

    data class Params(val country: String, val city: String, val postal_code: String, val token: String, val fullName: String, val latitude: Double? = null, val longitude: Double? = null)
}
