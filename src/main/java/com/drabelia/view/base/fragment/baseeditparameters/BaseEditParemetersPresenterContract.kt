/*
 * Declares the presenter calls an edit-parameters screen makes: reading maximum flow, active
 * outlets and available outlets for a device IP, saving temperature, flow and outlets, and
 * pausing, with results delivered through callbacks.
 */
package com.drabelia.view.base.fragment.baseeditparameters

import android.content.Context

import java.util.ArrayList

interface BaseEditParemetersPresenterContract {
    fun getMaxFlow(
        context: Context,
        mIpAddress: String,
        func: (Int, Int) -> Unit
    )

    fun onPause()

    fun getActiveOutlets(
        mIpAddress: String,
        func: (Boolean, Boolean, Boolean, Boolean) -> Unit
    )

    fun getAvailableOutlets(
        mIpAddress: String,
        func: (Boolean, Boolean, Boolean, Boolean) -> Unit
    )

    /**
     * Because isFaucet has a default but comes before required parameters, a caller can leave it
     * out only by naming the arguments that follow.
     */
    fun saveParameters(
        mIpAddress: String,
        isFaucet: Boolean = false,
        temp: Int,
        flow: Int,
        outletsSelected: Int,
        func: (ArrayList<Int>) -> Unit,
        errorFunc: (String) -> Unit
    )
}
