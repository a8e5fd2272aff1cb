/*
 * Shows a preview screen with two text buttons, one for the current location and one for picking
 * another location, and forwards each tap to the callback held by the fragment. The callback lives
 * in a plain field rather than in the fragment arguments, so nothing restores it on its own. The
 * listeners are attached in onViewCreated, so they exist only once the view does.
 */
package com.drabelia.view.activity.registerlogin.map.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.view.base.fragment.BaseFragment

class RegisterMapPreviewFragment : BaseFragment() {
    /**
     * Set through newInstance, or by the activity after a recreation. While it is null, both
     * buttons do nothing.
     */
    private var mCallbacks: RegisterMapPreviewFragmentCallback? = null

    internal fun setCallback(callback: RegisterMapPreviewFragmentCallback) {
        mCallbacks = callback
    }

    companion object {

        /**
         * This is the path that sets the callback before the fragment is added. A fragment built
         * by the no-argument constructor starts without one.
         */
        fun newInstance(callback: RegisterMapPreviewFragmentCallback): RegisterMapPreviewFragment {
            val mapPreviewFragment = RegisterMapPreviewFragment()
            mapPreviewFragment.setCallback(callback)
            return mapPreviewFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_map_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // mCallbacks is read at click time, not when the listener is attached, so a callback set
        // after the view exists still takes effect.
        requireView().findViewById<FontTextView>(R.id.map_preview_current_location).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                mCallbacks?.onLocationPermissionClicked()
            }
        })

        requireView().findViewById<FontTextView>(R.id.map_preview_other_location).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                mCallbacks?.onOtherLocationClicked()
            }
        })

    }

    interface RegisterMapPreviewFragmentCallback {
        fun onOtherLocationClicked()
        fun onLocationPermissionClicked()
    }
}
