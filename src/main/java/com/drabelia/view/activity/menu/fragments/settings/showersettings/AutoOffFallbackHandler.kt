/*
 * Ends the auto-off load using the presenter's stored max values rather than the received string,
 * and hides progress on both the success and error paths.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

/**
 * Marks the order as responded and passes the stored max values
 * to 'finalizeMaxValuesFlow'.
 */
internal class AutoOffFallbackHandler(
    private val parent: AutoOffLoader
) : (String) -> Unit {
    override fun invoke(it: String) {
        parent.presenter.apply {
            isOrderResponded = true
            maxValues.execute(
                {
                    this@AutoOffFallbackHandler.parent.presenter.view?.hideProgress()
                    // Here it is the stored model given to the success lambda, which shadows the
                    // String; the fifth argument is always -1.
                    this@AutoOffFallbackHandler.parent.finalizeMaxValuesFlow?.invoke(it.autoOff, it.pauseTime, it.maxFlow, it.maxTemp, -1, it.highFlow, it.ecoFlow)
                },
                {
                    this@AutoOffFallbackHandler.parent.presenter.view?.hideProgress()
                    this@AutoOffFallbackHandler.parent.presenter.view?.onTimeOutGetError()
                }
            )
        }
    }
}
