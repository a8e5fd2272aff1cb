/*
 * Asks the repository to restart the send-message counter and emits the Boolean it returns.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class SendMessageRestartUseCase @Inject constructor(private val mRepository: Repository, threadExecutor: ThreadExecutor,
                                           postExecutionThread: PostExecutionThread) :
    UseCase<Boolean, SendMessageRestartUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: SendMessageRestartUseCase.Params?): Flowable<Boolean> {
        // Null params and either value lead to this same call.
        return mRepository.restartSendMessageCounter()
    }

    data class Params(var value: Boolean)
}
