package com.drabelia.view.activity.menu.fragments.settings.showersettings

/**
 * What the steps that read the auto-off values share: the presenter, the shower's address and the
 * function that receives the values (autoOff, pauseTime, maxFlow, maxTemp, glassFillVolume,
 * highFlow, ecoFlow).
 */
interface AutoOffLoader {
    val presenter: ShowerSettingsPresenter
    val ipAddress: String
    val finalizeMaxValuesFlow: ((Int, Int, Int, Int, Int, Int, Int) -> Unit)?
}
