/*
 * Shows a warmup home screen and hands parameter editing to a host through
 * OnFragmentInteractionListener. The companion caches one instance: newInstance creates it and
 * sets its listener only the first time, and destroy clears the cache. onAttach fills the listener
 * from the host context only if none is set yet. On each resume the edit buttons are rebound and
 * the host is asked to refresh the user icon. A click sends the current temperature, flow, profile
 * and warmup flags to the host, but only after both temperature and flow hold values of 0 or more.
 */
package com.drabelia.view.activity.menu.fragments.home

import android.content.Context
import android.view.View

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.Utils
import com.drabelia.utils.gone
import com.drabelia.view.base.fragment.basewarmup.BaseWarmupFragmentNew

class HomeFragment : BaseWarmupFragmentNew() {

    interface OnFragmentInteractionListener {
        fun updateUserIcon()
        fun editParametersClick(
            temp: Int,
            flow: Int,
            profileName: String,
            isChildWarmup: Boolean,
            isEcoShower: Boolean
        )
    }

    /**
     * Assigned at most once, either by newInstance on first creation or by onAttach when the host
     * implements the interface.
     */
    private lateinit var listener: OnFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isInitialized check keeps a listener given to newInstance from being replaced by the
        // attaching context.
        if (!::listener.isInitialized && context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Handlers are attached again on every resume; the ?. calls skip a layout that lacks
        // either view.
        setPrivateButtons()

        // listener is lateinit and is set in newInstance, or in onAttach from a host that
        // implements it. Otherwise the icon update is skipped.
        if (::listener.isInitialized) {
            listener.updateUserIcon()
        }
    }

    /**
     * Clearing the cached instance makes the next newInstance build a new fragment and take the
     * listener it is given.
     */
    fun destroy() {
        fragment = null
    }

    /**
     * Requires a created view because of view!!; it reloads showers and profile, clears the
     * presenter's older status, hides the real flow and temperature labels and then requests
     * device state and temperature/flow data, in that order.
     */
    fun updateProfile(fromShowersBottom: Boolean = false) {
        getShowersAndProfile(fromShowersBottom)
        mPresenter.clearOlderDeviceStatus()
        view!!.findViewById<FontTextView>(R.id.real_flow).gone()
        view!!.findViewById<FontTextView>(R.id.real_temp).gone()
        getDeviceState()
        getTempAndFlowData()
    }

    private fun setPrivateButtons() {
        view!!.findViewById<FontTextView>(R.id.edit_parameters)?.setOnClickListener{
            onParametersClick()
        }
        view!!.findViewById<View>(R.id.edit_parameters_button)?.setOnClickListener{
            onParametersClick()
        }
    }

    private fun onParametersClick() {
        // Both values must be 0 or more. For example, selectedTemp 38 with selectedFlow -1 shows
        // the wait toast instead of calling the host.
        if (selectedFlow > -1 && selectedTemp > -1) {
            // isChildWarmup is true only when mWarmupType is CHILD_SAFE.
            listener.editParametersClick(
                selectedTemp,
                selectedFlow,
                selectedProfileName,
                mWarmupType == Utils.WarmupType.CHILD_SAFE,
                isEcoShower
            )
        } else {
            showToast(getString(R.string.experiences_wait))
        }
    }

    companion object {
        /**
         * Holds the instance that newInstance returns until destroy sets it to null.
         */
        private var fragment: HomeFragment? = null

        fun newInstance(
            listener: OnFragmentInteractionListener
        ): HomeFragment {
            // On later calls the listener argument is ignored, and the cached fragment keeps its
            // first listener.
            if (fragment == null) {
                fragment = HomeFragment()
                fragment!!.listener = listener
            }
            return fragment as HomeFragment
        }
    }
}
