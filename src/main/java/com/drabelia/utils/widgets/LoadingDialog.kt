/*
 * newInstance returns a plain LoadingDialog. onCreate makes it non-cancelable, onCreateView builds
 * a frame with a centred ProgressBar on a transparent window, and onStart stretches the window
 * over the screen. Whoever shows it must also dismiss it.
 */
package com.drabelia.utils.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A full-screen spinner shown while a request runs; the user can't dismiss it.
 */
class LoadingDialog : DialogFragment() {

    companion object {
        fun newInstance(): LoadingDialog = LoadingDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With isCancelable false, neither the back key nor a tap outside closes the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The transparent window background leaves only the spinner visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return FrameLayout(inflater.context).apply {
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }
    }

    override fun onStart() {
        super.onStart()
        // Matching the parent in both directions makes the window fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
