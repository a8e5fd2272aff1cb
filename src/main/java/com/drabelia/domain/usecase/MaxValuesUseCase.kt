/*
 * Saves or reads the maximum-value settings through the repository, choosing by whether params is
 * null, and returns the same model type either way.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.MaxValuesModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import javax.inject.Inject

class MaxValuesUseCase @Inject constructor(private val mRepository: Repository,
                                           threadExecutor: ThreadExecutor,
                                           postExecutionThread: PostExecutionThread)
    : UseCase<MaxValuesModel, MaxValuesUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<MaxValuesModel> {
        params?.let {
            // The six Params fields are passed in constructor order, and all of them are Int, so
            // reordering either the model or Params would swap settings without a compile error.
            return mRepository.saveMaxValues(MaxValuesModel(params.maxTemp, params.maxFlow, params.pauseTime, params.autoOff, params.highFlow, params.ecoFlow))
        }

        return mRepository.getMAxValues()
    }

    data class Params(var maxTemp: Int, var maxFlow: Int, var pauseTime: Int, var autoOff: Int, var highFlow: Int, var ecoFlow: Int)
}
