/*
 * Builds the stream of evolution entities for one thing. It reads either the local cache or the
 * repository's remote call, which is keyed by thingId and token. On the remote path each received
 * array is written to the cache. Any failure is logged and replaced by the cached array, so
 * subscribers see cached data instead of an error.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * Use case to get List of Evolutions from API
 */

class APIThingEvolutionsUseCase @Inject constructor(private val mRepository: Repository,
                                                    threadExecutor: ThreadExecutor,
                                                    postExecutionThread: PostExecutionThread
) : UseCase<Array<GetEvolutionsEntity>, APIThingEvolutionsUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<Array<GetEvolutionsEntity>> {
        val observable: Flowable<Array<GetEvolutionsEntity>>
        // params must not be null; the !! throws NullPointerException before any Flowable is
        // created.
        if (params!!.fromCache) {
            observable = mRepository.getEvolutionFromCache()
        }
        else {
            observable = mRepository.getEvolution(params.thingId, params.token)
                    .doOnNext { getEvolutionsEntity -> mRepository.saveEvolutionsToCache(getEvolutionsEntity) }
                    .doOnError { throwable -> throwable.printStackTrace() }
                    .onErrorResumeNext(mRepository.getEvolutionFromCache())
        }
        return observable
    }

    /** Params required to build the observable */
    data class Params(val token:String,
                      val thingId: String,
                      val fromCache: Boolean = false)

}
