/*
 * Used as a String callback, it marks the order as answered, then reads the stored max values and
 * forwards them, or reports a timeout error through the second callback.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

/**
 * Marks the order as responded and passes the stored max values
 * to 'finalizeMaxValuesFlow'.
 */
internal class AutoOffResponseHandler(
    private val parent: AutoOffLoader
) : (String) -> Unit {
    override fun invoke(it: String) {
        parent.presenter.apply {
            // Set before the lookup, so the flag is raised whichever callback then runs.
            isOrderResponded = true
            maxValues.execute(
                {
                    this@AutoOffResponseHandler.parent.presenter.view?.hideProgress()
                    this@AutoOffResponseHandler.parent.finalizeMaxValuesFlow?.invoke(it.autoOff, it.pauseTime, it.maxFlow, it.maxTemp, -1, it.highFlow, it.ecoFlow)
                },
                {
                    this@AutoOffResponseHandler.parent.presenter.view?.hideProgress()
                    this@AutoOffResponseHandler.parent.presenter.view?.onTimeOutGetError()
                }
            )
        }
    }
}
