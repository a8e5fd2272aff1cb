/*
 * Emits the repository's user list as UserListEntity items, scheduled through UseCase.execute.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.UserListEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class UsersListUseCase @Inject
constructor(private val mRepository: Repository,
            threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread)
    : UseCase<UserListEntity, UsersListUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<UserListEntity> {
        // The repository call takes no arguments, so params may be null here, and any Params value
        // leads to the same call.
        return mRepository.getUserList()
    }

    data class Params (val id: Int, val name: String)
}
