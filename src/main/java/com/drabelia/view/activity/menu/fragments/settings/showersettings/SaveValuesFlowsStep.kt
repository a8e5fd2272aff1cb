/*
 * Writes the high and eco flows, each multiplied by 10, as two registers at glassFillFlows. This
 * step runs after SaveValuesPauseTimeStep succeeds and reaches the shared save state through
 * pauseTimeStep.pauseStep.step. On success it marks the order as answered, stores the values
 * through the maxValues use case and reports success to the view. On error it hides the progress
 * indicator and reports a failure.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.utils.comunication_protocol.glassFillFlows

class SaveValuesFlowsStep(
    private val pauseTimeStep: SaveValuesPauseTimeStep,
) : (ArrayList<Int>) -> Unit {
    override fun invoke(p1: ArrayList<Int>) {
        // The device takes flows in tenths; for example, highFlow 12 and ecoFlow 8 are written as
        // 120 and 80.
        val flowsValuesToWrite = arrayListOf(
            pauseTimeStep.pauseStep.step.highFlow * 10,
            pauseTimeStep.pauseStep.step.ecoFlow * 10
        )

        pauseTimeStep.pauseStep.step.presenter.writeMultipleRegisters(
            glassFillFlows,
            flowsValuesToWrite,
            2,
            pauseTimeStep.pauseStep.step.mIpAddress,
            SaveValuesFlowsSuccess(),
            SaveValuesFlowsError()
        )
    }

    private inner class SaveValuesFlowsSuccess : (ArrayList<Int>) -> Unit {
        override fun invoke(p1: ArrayList<Int>) {
            // Marks the whole save chain as answered so the presenter knows a response arrived.
            pauseTimeStep.pauseStep.step.presenter.isOrderResponded = true
            // maxTemp and maxFlow are divided by 10 using integer division before they are stored;
            // for example, maxTemp 455 becomes 45. The pause time, auto shower and flow values are
            // passed unscaled.
            pauseTimeStep.pauseStep.step.presenter.maxValues.execute(
                SaveValuesMaxValuesSuccess,
                SaveValuesMaxValuesError,
                SaveValuesMaxValuesDone,
                MaxValuesUseCase.Params(
                    pauseTimeStep.pauseStep.step.maxTemp / 10,
                    pauseTimeStep.pauseStep.step.maxFlow / 10,
                    pauseTimeStep.pauseStep.step.pauseTime,
                    pauseTimeStep.pauseStep.step.autoShower,
                    pauseTimeStep.pauseStep.step.highFlow,
                    pauseTimeStep.pauseStep.step.ecoFlow
                )
            )
            // Success is shown right after execute is called, not from the use case callbacks,
            // which are empty objects.
            pauseTimeStep.pauseStep.step.presenter.view?.hideProgress()
            pauseTimeStep.pauseStep.step.presenter.view?.onSaveValuesSuccess()
        }
    }

    private inner class SaveValuesFlowsError : (String) -> Unit {
        override fun invoke(p1: String) {
            pauseTimeStep.pauseStep.step.presenter.view?.hideProgress()
            pauseTimeStep.pauseStep.step.presenter.view?.onSaveValuesError()
        }
    }
}
