/*
 * First stage of reading a stored sequence: appends the reply to presenter.sequence, then sends
 * the stepThree order for index, chaining GetMySequenceStepSixCallback with the same index and
 * time accumulator.
 */
package com.drabelia.view.activity.menu

import com.drabelia.utils.comunication_protocol.stepThree
import kotlin.jvm.internal.Ref

class GetMySequenceStepThreeCallback(private val presenter: MenuPresenter, private val index: Int, private val time: Ref.IntRef) :
    (ArrayList<Int>) -> Unit {

    override fun invoke(values: ArrayList<Int>) {
        presenter.sequence.addAll(values)
        presenter.sendOrder(
            stepThree[index],
            0,
            false,
            12,
            0,
            true,
            GetMySequenceStepSixCallback(presenter, time, index),
            GetMySequenceStepThreeErrorCallback
        )
    }

}
