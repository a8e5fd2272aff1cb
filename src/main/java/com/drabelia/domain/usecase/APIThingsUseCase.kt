/*
 * Supplies the list of things, either straight from the repository cache or from a token-based
 * fetch whose filtered result is written back to the cache. On the fetch path, any error from
 * fetching, filtering or saving is printed and replaced by the cached list, so subscribers get
 * cached things instead of an error.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIThingsUseCase @Inject constructor(
    private val repository: Repository,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : UseCase<ArrayList<ThingEntity>, APIThingsUseCase.Params>(threadExecutor, postExecutionThread) {

    /**
     * params must be non-null, or the !! throws while the stream is built; fromCache defaults to
     * false, so the fetch path is the usual one.
     */
    public override fun buildObservable(params: Params?): Flowable<ArrayList<ThingEntity>> = if (params!!.fromCache) {
        repository.getThingsFromCache()
    } else {
        repository.getThings(params.token)
            .map {
                val things = arrayListOf<ThingEntity>()
                // Things of model 18030 are left out of the list
                it.forEach {
                    if(it.thingModel.modelId != 18030)
                        things.add(it)
                }
                // For example, three fetched things with one of model 18030 leave two, which are
                // saved and then emitted.
                repository.saveThingsToCache(things)

                return@map things
            }.doOnError {
                it.printStackTrace()
            }
            .onErrorResumeNext(repository.getThingsFromCache())
    }

    data class Params(val token: String,
                      val fromCache: Boolean = false)
}
