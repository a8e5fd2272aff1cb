/*
 * Fetches the remote device list from the repository as a Flowable of device data entities, with
 * both executors handed to the UseCase base.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class GetSessionRemoteDevicesUseCase @Inject constructor(private val mRepository: Repository,
                                                         threadExecutor: ThreadExecutor,
                                                         postExecutionThread: PostExecutionThread) :
        UseCase<ArrayList<ThingCustomDataEntity>, GetSessionRemoteDevicesUseCase.Params>(threadExecutor, postExecutionThread) {
    /**
     * The repository call takes no arguments, so the result is the same whether params is null or
     * holds a value.
     */
    override fun buildObservable(params: Params?): Flowable<ArrayList<ThingCustomDataEntity>> {
        return mRepository.getRemoteDevices()
    }

    data class Params(val param: Int)
}
