package com.drabelia.view.activity.menu.fragments.settings.showersettings

import java.util.TimerTask

class AutoShowerOffTimeoutTask(
    private  val outer: AutoShowerOffCallback): TimerTask() {
    override fun run() {
        // Reports a get timeout only if no response arrived first.
        if(!outer.outer.isOrderResponded){
            outer.outer.view?.hideProgress()
            outer.outer.view?.onTimeOutGetError()
        }
    }
}
