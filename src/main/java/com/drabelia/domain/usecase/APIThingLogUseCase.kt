/*
 * Builds the alerts log or the maintenances log for one thing, chosen by Params.type. Both kinds
 * follow the same pattern. When fromCache is set, only the cache is read. Otherwise the remote
 * call uses thingId, logLimit and token, saves each emitted array to cache and, on failure, logs
 * the error and falls back to the cached array.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class APIThingLogUseCase @Inject constructor(
        private val mRepository: Repository,
        threadExecutor: ThreadExecutor,
        postExecutionThread: PostExecutionThread
) : UseCase<Array<LogEntity>, APIThingLogUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<Array<LogEntity>> {
        // Only type 0 selects alerts; any other value, such as 1 or 7, takes the maintenances
        // branch. A null params makes this test false and then fails at the !! below.
        if (params?.type == typeAlerts) {
            return if (params.fromCache){
                mRepository.getAlertsFromCache()
            } else {
                mRepository.getAlertsLog(params.thingId, params.logLimit, params.token)
                        .doOnNext { alerts -> mRepository.saveAlertsToCache(alerts) }
                        .doOnError { throwable -> throwable.printStackTrace() }
                        .onErrorResumeNext(mRepository.getAlertsFromCache())
            }
        } else {
            return if (params!!.fromCache){
                mRepository.getMaintenancesFromCache()
            } else {
                mRepository.getMaintenancesLog(params.thingId, params.logLimit, params.token)
                        .doOnNext { maintenances -> mRepository.saveMaintenancesToCache(maintenances) }
                        .doOnError { throwable -> throwable.printStackTrace() }
                        .onErrorResumeNext(mRepository.getMaintenancesFromCache())
            }
        }


    }

    companion object {
        /**
         * This is the only constant compared in buildObservable.
         */
        val typeAlerts:Int = 0
        var typeMaintenances:Int = 1
            private set
    }

    data class Params(val type: Int, val thingId: String, val logLimit: Int, val token: String, val fromCache: Boolean = false)

}
