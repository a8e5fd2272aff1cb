/*
 * Saves a device id paired with a user when params are given, otherwise reads the stored
 * other-users device list; both paths emit a map of strings.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.HashMap

import javax.inject.Inject

class SaveOtherUsersDiscoveredUseCase @Inject
constructor(private val mRepository: Repository, threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread) :
        UseCase<HashMap<String, String>, SaveOtherUsersDiscoveredUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: SaveOtherUsersDiscoveredUseCase.Params?): Flowable<HashMap<String, String>> {
        // Null params is the only way to ask for a read, so a save always needs a Params object.
        return if (params != null) mRepository.saveOtherUsersDeviceList(params.deviceId, params.user) else mRepository.getOtherUsersDeviceList()
    }

    data class Params(val deviceId: String, val user: String)
}
