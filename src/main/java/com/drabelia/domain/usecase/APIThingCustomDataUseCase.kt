/*
 * Loads custom data for a thing, either from the stored remote devices or from the repository by
 * thing id and token. On a fetch, each emitted list is walked item by item and each entity is
 * saved as a remote device before the list goes downstream.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class APIThingCustomDataUseCase @Inject constructor(private val mRepository: Repository,
                                                    threadExecutor: ThreadExecutor,
                                                    postExecutionThread: PostExecutionThread) : UseCase<ArrayList<ThingCustomDataEntity>, APIThingCustomDataUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<ArrayList<ThingCustomDataEntity>> {
        // With fromCache set, token and thingId are not read. Otherwise, if a save throws, the
        // inner walk is cancelled and the error goes to the empty handler. Later entities stay
        // unsaved, but the fetched list is still emitted.
        return if (params!!.fromCache) mRepository
               .getRemoteDevices()
               else mRepository
               .getThingCustomData(params.thingId, params.token)
               .doOnNext { t ->
                   Flowable.fromIterable(t).subscribe(
                       { entity -> mRepository.saveRemoteDevice(entity) },
                       {})
               }
    }

    data class Params(
        val token: String,
        val thingId: String,
        val fromCache: Boolean = false
    )
}
