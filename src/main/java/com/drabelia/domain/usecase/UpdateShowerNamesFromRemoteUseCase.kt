/*
 * Fetches a thing's custom data using a token. It then passes the shower name and the first
 * entry's nombre to editShowerAlias, and emits true.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class UpdateShowerNamesFromRemoteUseCase @Inject
constructor(private val mRepository: Repository,
            threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread)
    : UseCase<Boolean, UpdateShowerNamesFromRemoteUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<Boolean> {
        return mRepository.getThingCustomData(params!!.thingId, params.token).flatMap {
            // If the result is empty, it[0] throws inside flatMap. RxJava then delivers that error
            // to onError instead of emitting true.
            mRepository.editShowerAlias(params.showerName, it[0].value.nombre)
            Flowable.just(true)
        }
    }

    data class Params (val token: String, val thingId: String, val showerName: String)
}
