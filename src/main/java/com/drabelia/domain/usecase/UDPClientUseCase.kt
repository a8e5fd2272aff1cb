/*
 * Opens a repository keep-alive stream of String items for one address. UseCase.execute subscribes
 * to it on a new thread and delivers the items on the post-execution scheduler.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.net.InetAddress

import javax.inject.Inject

class UDPClientUseCase @Inject
constructor(private val mRepository: Repository,
            threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread)
    : UseCase<String, UDPClientUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<String> {
        // This runs on the caller's thread when execute builds the stream, which happens before
        // any subscription.
        mRepository.clearDiscoveredDevices()
        return mRepository.getKeepAlive(params!!.variable, params.address)
    }

    data class Params (val variable: String, val address: InetAddress)
}
