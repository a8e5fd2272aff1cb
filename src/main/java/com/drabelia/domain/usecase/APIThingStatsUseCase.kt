/*
 * Builds the list of stats models for one thing from either the cache or the remote repository
 * call. Both paths turn the raw entity array into models through ModelMapper.parseStats. The
 * remote path saves the unconverted entities to cache before mapping, so the cache is written with
 * entities, not models.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.mappers.ModelMapper
import com.drabelia.domain.models.StatsModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * Use case to get the stats from the API
 */

class APIThingStatsUseCase @Inject constructor(private val mRepository: Repository,
                                               threadExecutor: ThreadExecutor,
                                               postExecutionThread: PostExecutionThread
) : UseCase<ArrayList<StatsModel>, APIThingStatsUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<ArrayList<StatsModel>> {
        lateinit var observable: Flowable<ArrayList<StatsModel>>
        // params must be non-null; the !! throws otherwise.
        if (params!!.fromCache) {
            observable = mRepository.getStatsFromCache()
                    .flatMap { statsEntities: Array<GetStatsEntity> -> ModelMapper.parseStats(statsEntities) }
        }
        else {
            // Errors from the fetch, the cache save or parseStats are all logged by doOnError,
            // which is placed last so it sees all three. They then pass on to the subscriber.
            observable = mRepository.getStats(params.thingId, params.token)
                    .doOnNext { statsEntities -> mRepository.saveStatsToCache(statsEntities) }
                    .flatMap { statsEntities: Array<GetStatsEntity> -> ModelMapper.parseStats(statsEntities) }
                    .doOnError { throwable -> throwable.printStackTrace() }
        }
        return observable
    }

    /** Params required to build the observable */
    data class Params(val token:String,
                      val thingId: String,
                      val fromCache: Boolean = false)

}
