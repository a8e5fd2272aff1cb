/*
 * Saves an edited profile for a named profile on a named shower, sending the token with the
 * request, and emits the entity the repository returns. The repository call is wrapped in
 * fromCallable and only its first item is taken, so later emissions are dropped. Null params
 * complete without items.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class EditProfileUseCase @Inject constructor(private val repository: Repository,
                                           threadExecutor: ThreadExecutor,
                                           postExecutionThread: PostExecutionThread)
    : UseCase<ShowerEntity?, EditProfileUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<ShowerEntity?> {
        return params?.let {
            Flowable.fromCallable {
                repository.editProfile(params.token,
                        params.showerName,
                        params.profileName,
                        params.profileEdited).blockingFirst()
            }
        } ?: Flowable.empty()
    }

    data class Params(val token: String, val showerName: String, val profileName: String, val profileEdited: ProfileModel)
}
