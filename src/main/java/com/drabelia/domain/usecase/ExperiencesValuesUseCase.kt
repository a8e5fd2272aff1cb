/*
 * Either saves or reads the experience settings through the repository, and the only thing that
 * picks the path is whether params is null. Saving packs every Params field into one model in
 * constructor order, so adding a field means updating both Params and that call.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.ExperiencesValueModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class ExperiencesValuesUseCase @Inject constructor(private val mRepository: Repository,
                                                   threadExecutor: ThreadExecutor,
                                                   postExecutionThread: PostExecutionThread)
    : UseCase<ExperiencesValueModel, ExperiencesValuesUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<ExperiencesValueModel> {
        params?.let {
            return mRepository.saveExperiencesValues(ExperiencesValueModel(params.childTemp, params.childFlow, params.bathTemp, params.bathLiters,
                    params.sequenceSteps, params.sequenceTime, params.sequenceAllValues))
        }

        // Null params means a read, and the stored values come back through the same Flowable type
        // as a save.
        return mRepository.getExperiencesValues()
    }

    data class Params(var childTemp: Int, var childFlow: Int, var bathTemp: Int, var bathLiters: Int, var sequenceSteps: Int, var sequenceTime: Int, var sequenceAllValues: ArrayList<Int>)
}
