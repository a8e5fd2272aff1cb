/*
 * Merges a chosen shower into the stored list by name, saves the list and then emits the chosen
 * shower once for each item the save emits. With null params it emits every stored shower flagged
 * as selected, one item each, or none at all.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class SelectShowerUseCase @Inject
constructor(private val mRepository: Repository, threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread) :
        UseCase<ShowerModel, SelectShowerUseCase.Params>(threadExecutor, postExecutionThread) {
    override fun buildObservable(params: Params?): Flowable<ShowerModel> {
        return if (params != null) {
            mRepository.getShowers().map { showerModels ->
                if (showerModels.isEmpty()) return@map showerModels
                // Stays -1 when no stored name matches; with duplicate names it ends on the last
                // match and leaves earlier matches unchanged.
                var selectedShower = -1
                showerModels.forEachIndexed { index, showerModel ->
                    if (showerModel.showerName == params.selectedDevice.showerName) {
                        selectedShower = index
                        try {
                            // A missing address or remote id on the chosen device is filled from
                            // the stored entry, which changes the caller's Params object.
                            if (params.selectedDevice.showerIpAdd.isNullOrEmpty()) {
                                params.selectedDevice.showerIpAdd = showerModel.showerIpAdd
                            }
                            if (params.selectedDevice.showerRemoteId.isNullOrEmpty()){
                                params.selectedDevice.showerRemoteId = showerModel.showerRemoteId
                            }
                        } catch (ex: Exception) {
                        }
                    } else showerModel.isSelected = false
                }
                // Example: stored A, B with chosen B deselects A and replaces B with the chosen
                // object; chosen C deselects both and is appended.
                if (selectedShower == -1) {
                    showerModels.add(params.selectedDevice)
                } else {
                    showerModels[selectedShower] = params.selectedDevice
                }
                showerModels
            }.flatMap {
                mRepository.deleteMaxValues()
                if (it.isEmpty()) {
                    val shower = ArrayList<ShowerModel>()
                    shower.add(params.selectedDevice)
                    mRepository.setShowers(shower)
                } else mRepository.setShowers(it)
            }.flatMap { Flowable.just(params.selectedDevice) }
        } else mRepository.getShowers().flatMap { Flowable.fromIterable(it) }.filter { it.isSelected }
    }

    data class Params(val selectedDevice: ShowerModel)
}
