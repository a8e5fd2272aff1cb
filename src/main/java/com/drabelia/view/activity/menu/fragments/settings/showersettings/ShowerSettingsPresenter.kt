/*
 * Drives the shower settings screen: on resume it loads maximum values and the selected shower, it
 * starts the auto shower off read, and it saves edited values. Work goes through use cases with
 * callback objects, and feedback through the nullable view. isOrderResponded is shared with those
 * callbacks and timer tasks, which report a timeout if it is still false.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import com.drabelia.domain.usecase.MaxValuesUseCase
import com.drabelia.domain.usecase.SelectShowerUseCase
import com.drabelia.domain.usecase.ShowersUseCase
import com.drabelia.domain.usecase.TCPClientUseCase
import com.drabelia.utils.Utils
import com.drabelia.view.base.fragment.BaseFragmentPresenter
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * view!! throws on a null view at construction; later calls use view?. because onDestroy clears
 * it.
 */
class ShowerSettingsPresenter(
        internal var view: ShowerSettingsContract.View?,
        tcpClientUseCase: TCPClientUseCase,
        private val showersUseCase: ShowersUseCase,
        selectedDeviceUseCase: SelectShowerUseCase,
        val maxValues: MaxValuesUseCase
) : BaseFragmentPresenter(view!!, tcpClientUseCase, selectedDeviceUseCase), ShowerSettingsContract.UserActionsListener {

    internal var isOrderResponded = false

    override fun getAutoShowerOff(mIpAddress: String, func: (Int, Int, Int, Int, Int, Int, Int) -> Unit) {
        // A mutable box, so this flag can be shared with the callback; it starts false.
        val isAutoSaveFaucetOn = Ref.BooleanRef()
        isAutoSaveFaucetOn.element = false
        showersUseCase.execute(AutoShowerOffShowersCallback(this, isAutoSaveFaucetOn, mIpAddress, func), AutoShowerOffErrorHandler)
    }

    override fun onResume(func: (Int, Int, Int, Int, Int, Int) -> Unit) {
        maxValues.execute(
                {
                    func(it.maxTemp, it.maxFlow, it.pauseTime, it.autoOff, it.highFlow, it.ecoFlow)
                    view?.hideProgress()
                    // Set after the values reach the view, so a pending timeout task stays silent.
                    isOrderResponded = true
                },
                OnError = OnResumeErrorHandler,
                OnComplete = OnResumeCompleteHandler)

        showersUseCase.execute(
                OnNext = {
                    for (i in it) {
                        // Only the first selected shower reaches the view; with none selected, the
                        // view is not called.
                        if (i.isSelected) {
                            view?.setSelectedShower(i)
                            break
                        }
                    }
                },
                OnError = OnResumeFailureHandler,
                OnComplete = OnResumeDoneHandler)
    }

    override fun onPause() {
        tcpClientUseCase.dispose()
    }

    override fun onDestroy() {
        // Later view?. calls here and in the callbacks then do nothing.
        this.view = null
    }

    override fun saveValues(mIpAddress: String, isFaucet: Boolean, maxTemp: Int, maxFlow: Int, pauseTime: Int, autoShower: Int, highFlow: Int, ecoFlow: Int) {
        view?.showProgress()
        isOrderResponded = false
        // Each save gets its own Timer, which the task cancels after its single run so its thread
        // ends.
        var timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // False at timeout means no save reply set the flag, so a save timeout is
                    // shown.
                    if (!isOrderResponded) {
                        view?.hideProgress()
                        view?.onTimeOutSaveError()
                    }
                    timer.cancel()
                }
            },
            Utils.SAVE_OR_GET_COMM_TIMEOUT_MILLIS
        )

        val isSaved = Ref.BooleanRef()
        isSaved.element = false
        showersUseCase.execute(SaveValuesSelectionLambda(this, isSaved, maxTemp, maxFlow, mIpAddress, autoShower, pauseTime, highFlow, ecoFlow), SaveValuesErrorLambda)
    }
}
