/*
 * Timer task that hides progress and reports a get timeout if the presenter's isOrderResponded is
 * still false when it fires.
 */
package com.drabelia.view.activity.menu.fragments.settings.showersettings

import java.util.TimerTask

class AutoShowerOffTimeoutTask(
    private  val outer: AutoShowerOffShowersCallback): TimerTask() {
    override fun run() {
        if(!outer.presenter.isOrderResponded){
            outer.presenter.view?.hideProgress()
            outer.presenter.view?.onTimeOutGetError()
        }
    }
}
