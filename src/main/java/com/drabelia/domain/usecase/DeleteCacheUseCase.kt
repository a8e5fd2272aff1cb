/*
 * Clears the repository cache and emits true.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class DeleteCacheUseCase @Inject constructor(private val repository: Repository,
                                             threadExecutor: ThreadExecutor,
                                             postExecutionThread: PostExecutionThread)
    : UseCase<Boolean, DeleteCacheUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<Boolean> {
        // deleteCache runs as soon as buildObservable is called, before anyone subscribes. Its
        // result is not used, so true is emitted whatever it did, and params, including flag, are
        // ignored.
        repository.deleteCache()
        return Flowable.just(true)
    }

    data class Params(val flag: Boolean = false)
}
