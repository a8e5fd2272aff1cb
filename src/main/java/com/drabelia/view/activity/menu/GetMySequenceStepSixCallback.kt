/*
 * Second stage of reading a stored sequence: appends the step-three reply to presenter.sequence,
 * sends the stepSix order for the same index, and on that reply derives the step count and total
 * time from the accumulated list. The time accumulator is a shared Ref.IntRef, so any value it
 * already held is added into the total. The experiences use case runs only when the child-safe,
 * bath-fill and sequence flags are all set.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.usecase.ExperiencesValuesUseCase
import com.drabelia.utils.comunication_protocol.stepSix
import kotlin.jvm.internal.Ref

class GetMySequenceStepSixCallback(private val presenter: MenuPresenter, private val time: Ref.IntRef, private val index: Int) :
    (ArrayList<Int>) -> Unit {

    override fun invoke(values2: ArrayList<Int>) {
        // The list grows across every stage, so the indexes used below count from the first value
        // ever appended.
        presenter.sequence.addAll(values2)
        presenter.sendOrder(
            stepSix[index],
            0,
            false,
            stepSix[index].reg,
            0,
            true,
            { values3: ArrayList<Int> ->
                try {
                    presenter.sequence.addAll(values3)
                    // The first value holds the number of steps; each step's time is every fourth value from index 4
                    val steps = presenter.sequence[0]
                    // Example: first value 2, values at indexes 4 and 8 of 90 and 150, so time
                    // grows by 240.
                    var timePos = 4
                    // If the list is shorter than steps implies, indexing throws, the catch ends
                    // the callback, and isMySequenceObtained stays unchanged.
                    for (i in 0 until steps) {
                        time.element += presenter.sequence[timePos]
                        timePos += 4
                    }
                    presenter.sequenceSteps = steps
                    // Integer division truncates, so 240 gives 4 and 59 gives 0.
                    presenter.sequenceTime = time.element / 60
                    presenter.isMySequenceObtained = true
                    // Setting the flag before this check lets this reply start the use case when
                    // the other two flags are already set.
                    if (presenter.isChildSafeObtained && presenter.isBathFillObtained && presenter.isMySequenceObtained) {
                        presenter.experiencesUseCase.execute(
                            {},
                            {},
                            {},
                            ExperiencesValuesUseCase.Params(
                                presenter.childTemp,
                                presenter.childFlow,
                                presenter.bathTemp,
                                presenter.bathLiters,
                                presenter.sequenceSteps,
                                presenter.sequenceTime,
                                presenter.sequence
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Incomplete sequence data is ignored
                }
            },
            GetMySequenceErrorCallback
        )
    }

}
