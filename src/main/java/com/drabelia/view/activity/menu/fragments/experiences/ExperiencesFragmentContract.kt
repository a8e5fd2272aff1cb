/*
 * Defines how the experiences screen and its actions listener work together: the view shows the
 * selected shower, and the listener loads child, bath and sequence values for an IP address,
 * caches them and reads limits.
 */
package com.drabelia.view.activity.menu.fragments.experiences

import android.content.Context

import com.drabelia.view.base.fragment.BaseFragmentContract

interface ExperiencesFragmentContract {
    interface View : BaseFragmentContract{
        fun setSelectedShower(showerModel: String?)
    }

    interface UserActionsListener {
        /**
         * The callback's seven arguments have the same types and order as the parameters of
         * saveDataToCache.
         */
        fun onResume(func: (Int, Int, Int, Int, Int, Int, ArrayList<Int>) -> Unit)
        fun onPause()
        fun getBathValues(mIpAddress: String, isBathFill: Boolean, func: (Int, Int) -> Unit)
        fun getChildValues(mIpAddress: String, func: (Int, Int) -> Unit)
        fun getSequenceValues(
            mIpAddress: String,
            func: (Int, Int, ArrayList<Int>) -> Unit
        )
        fun saveDataToCache(
            childTemp: Int, childFlow: Int, bathTemp: Int, bathLiters: Int,
            sequenceSteps: Int, sequenceTime: Int, sequenceAllValues: ArrayList<Int>
        )
        fun getMaxsAndMins(context: Context?)
        fun getSelectedShower()

    }
}
