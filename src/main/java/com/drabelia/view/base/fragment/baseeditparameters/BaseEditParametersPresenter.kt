/*
 * Extends the shared fragment presenter with a helper that turns an outlet number into four
 * per-outlet flags.
 */
package com.drabelia.view.base.fragment.baseeditparameters

import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.view.base.fragment.BaseFragmentContract
import com.drabelia.view.base.fragment.BaseFragmentPresenter

open class BaseEditParametersPresenter(
    view: BaseFragmentContract,
    tcpClientUseCase: TCPClientUseCase,
    selectedDevice: SelectShowerUseCase
) : BaseFragmentPresenter(view, tcpClientUseCase, selectedDevice) {

    /**
     * Pads the digits from Utils.convertDecimalToBinary to four characters with leading zeros and
     * reads them right to left, so the last digit becomes index 0. Example: digits 101 become
     * "0101" and give [true, false, true, false]. Longer results are not padded, and only their
     * first four characters are read.
     */
    fun getOutlets(outlets: Int): Array<Boolean> {
        var binaryOutlets = Utils.convertDecimalToBinary(outlets).toString()

        when (binaryOutlets.length) {
            1 -> binaryOutlets = "000$binaryOutlets"
            2 -> binaryOutlets = "00$binaryOutlets"
            3 -> binaryOutlets = "0$binaryOutlets"
            else -> {
            }
        }

        val outlet1 = (binaryOutlets.subSequence(0, 1))
        val outlet2 = (binaryOutlets.subSequence(1, 2))
        val outlet3 = (binaryOutlets.subSequence(2, 3))
        val outlet4 = (binaryOutlets.subSequence(3, 4))

        return arrayOf(
            outlet4.equals("1"), outlet3.equals("1"), outlet2.equals("1"), outlet1.equals("1")
        )
    }
}
