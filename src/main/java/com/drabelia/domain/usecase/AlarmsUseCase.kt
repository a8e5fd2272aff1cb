/*
 * Reads or saves the stored alarm list through the repository, chosen by the save flag in Params.
 * Null params throw IllegalStateException while the Flowable is being built, not as an onError
 * signal.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.AlarmModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class AlarmsUseCase @Inject constructor(private val mRepository: Repository,
                                        threadExecutor: ThreadExecutor,
                                        postExecutionThread: PostExecutionThread)
    : UseCase<ArrayList<AlarmModel>, AlarmsUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: Params?): Flowable<ArrayList<AlarmModel>> {
        return params?.let {
            // When save is true, alarms must be non-null, since the !! throws NullPointerException
            // otherwise, again at build time.
            if (params.save)
                mRepository.saveAlarms(params.alarms!!)
            else
                mRepository.getAlarms()
        } ?: throw IllegalStateException("Debes escoger guardar o coger")
    }

    data class Params(val save: Boolean, val alarms: ArrayList<AlarmModel>? = null)
}
