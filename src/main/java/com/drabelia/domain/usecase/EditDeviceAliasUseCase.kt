/*
 * Renames a shower's alias through the repository and emits the resulting entity. Null params give
 * an empty Flowable that completes without items.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class EditDeviceAliasUseCase @Inject constructor(private val repository: Repository,
                                               threadExecutor: ThreadExecutor,
                                               postExecutionThread: PostExecutionThread)
    : UseCase<ShowerEntity?, EditDeviceAliasUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<ShowerEntity?> {
        return params?.let {
            // fromCallable defers the call until subscription. blockingFirst then waits on the
            // subscribing thread for the repository's first item and throws if the repository
            // completes without emitting one.
            Flowable.fromCallable {
                repository.editShowerAlias(params.showerName, params.showerAlias).blockingFirst()
            }
        } ?: Flowable.empty()
    }

    data class Params(val showerName: String, val showerAlias: String)
}
