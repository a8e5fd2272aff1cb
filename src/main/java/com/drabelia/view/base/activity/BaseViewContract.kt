/*
 * Lists what a presenter may ask of its screen: the host activity and context, toolbar setup,
 * showing or hiding the loader, and hiding the keyboard.
 */
package com.drabelia.view.base.activity

import android.app.Activity
import android.content.Context
import android.view.View

interface BaseViewContract{

    val activity: Activity

    val context: Context

    fun setToolbarTitle(title:String)

    fun setDrawerMenuButton()

    fun setToolbarBackButton()

    fun showLoader()

    fun hideLoader()

    fun hideKeyboard(v: View)

}
