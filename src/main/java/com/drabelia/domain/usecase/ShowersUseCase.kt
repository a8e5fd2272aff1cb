/*
 * Stores or loads the shower list through the repository and emits an ArrayList of ShowerModel
 * either way.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class ShowersUseCase @Inject
constructor(private val mRepository: Repository, threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread) :
        UseCase<ArrayList<ShowerModel>, ShowersUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: ShowersUseCase.Params?): Flowable<ArrayList<ShowerModel>> {
        // Non-null params go to setShowers even when the list inside is empty; only null params
        // lead to a read.
        return if (params != null) mRepository.setShowers(params.showers) else mRepository.getShowers()
    }

    data class Params(val showers: ArrayList<ShowerModel>)
}
