/*
 * Sends a byte message with a register count to the first selected stored shower, choosing its
 * address and whether to encrypt from the stored shower list.
 */
package com.drabelia.domain.usecase

import com.drabelia.domain.executor.PostExecutionThread
import com.drabelia.domain.executor.ThreadExecutor
import com.drabelia.domain.repository.Repository

import io.reactivex.Flowable

import java.util.ArrayList

import javax.inject.Inject

class TCPClientUseCase @Inject
constructor(private val mRepository: Repository, threadExecutor: ThreadExecutor,
            postExecutionThread: PostExecutionThread) :
        UseCase<ArrayList<Int>, TCPClientUseCase.Params>(threadExecutor, postExecutionThread) {

    override fun buildObservable(params: TCPClientUseCase.Params?): Flowable<ArrayList<Int>> {
        return mRepository.getShowers().flatMap { showers ->
            var selectedDeviceIpAddress = ""
            var newVersion = false
            // params must be non-null; a null throws inside flatMap and reaches subscribers as an
            // error.
            var message = params!!.message
            // Only the first selected shower is used
            for (data in showers) {
                if (data.isSelected) {
                    // firmwareVersion must be non-null and numeric or this throws; "2" or higher
                    // sets newVersion, "1" does not.
                    newVersion = data.firmwareVersion!!.toInt() >= 2
                    selectedDeviceIpAddress = if (!data.showerIpAdd.isNullOrEmpty()) data.showerIpAdd!!
                    else if (data.showerName.contains(".")) data.showerName
                    else ""
                    break
                }
            }
            // Falls back to params.address when no shower is selected or no address was found.
            if(selectedDeviceIpAddress=="") selectedDeviceIpAddress = params.address
            if (newVersion)
                // Only new-version devices get the encrypted form, built from the plain message
                // and myIpAddress.
                message = mRepository.encryptMessage(params.message, params.myIpAddress)
            mRepository.sendMessage(message,
                    params.registers, selectedDeviceIpAddress, newVersion)
        }.doOnError {
        }
    }

    data class Params(val message: ByteArray, val registers: Int, val address: String, val myIpAddress: String)
}
