/*
 * Records a discovered IP for a device, or reads back the stored discovery map, through the
 * repository. Both paths emit a Flowable of a String-to-String map.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.HashMap

import javax.inject.Inject

class SaveIPDiscoveredUseCase @Inject constructor(private val mRepository: Repository,
                                                  threadExecutor: ThreadExecutor,
                                                  postExecutionThread: PostExecutionThread)
    : UseCase<HashMap<String, String>, SaveIPDiscoveredUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<HashMap<String, String>> {
        // With params, the save call gets deviceId and ipDiscovered. With null params, the elvis
        // branch reads the stored list instead.
        return params?.let {
            mRepository.saveDeviceDiscoveredList(it.deviceId, it.ipDiscovered)
        } ?: mRepository.getDeviceDiscoveredList()
    }

    data class Params(val deviceId: String, val ipDiscovered: String)
}
