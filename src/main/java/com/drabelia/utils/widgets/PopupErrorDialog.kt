/*
 * Shows an error with a title and message and a single OK button that only closes it. getInstance
 * stores the text in the arguments bundle, and onCreateDialog inflates the layout, reads those
 * arguments, sets the text and the dismiss listener, and then wraps the view in an AlertDialog. It
 * follows the same sequence as the confirmation dialog, but without any callback.
 */
package com.drabelia.utils.widgets

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.drabelia.R

class PopupErrorDialog : DialogFragment() {

    companion object {

        /**
         * The keys "title" and "message" must match the ones read in getDataFromArguments.
         */
        fun getInstance(title: String, message: String): PopupErrorDialog {
            val dialog = PopupErrorDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var v: View
    private var title: String? = null
    private var message: String? = null

    //UI
    private var titleTextView: TextView? = null
    private var messageTextView: TextView? = null
    private var okButton: TextView? = null


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The !! throws if the fragment is not attached to an activity when the dialog is built.
        v = activity?.layoutInflater!!.inflate(R.layout.popup_error, null)

        titleTextView = v.findViewById(R.id.popupTitle)
        messageTextView = v.findViewById(R.id.popupMsg)
        okButton = v.findViewById(R.id.popupBtnOk)

        getDataFromArguments()

        setTexts()

        setListeners()

        val builder = AlertDialog.Builder(activity!!)
        builder.setView(v)

        return builder.create()
    }

    private fun getDataFromArguments() {
        title = arguments?.getString("title")
        message = arguments?.getString("message")
    }

    private fun setTexts() {
        titleTextView?.text = title
        messageTextView?.text = message
    }

    private fun setListeners() {

        // OK only closes the dialog; no result is passed back to the caller.
        okButton?.setOnClickListener { dismiss() }
    }

}
