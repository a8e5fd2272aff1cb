/*
 * Shows a yes/no confirmation with a title and message passed through the fragment arguments, so
 * they survive when the system recreates the fragment. onCreateDialog inflates the layout, finds
 * the views, reads the arguments, fills in the text, attaches the listeners, and then wraps the
 * view in an AlertDialog. The arguments must be read before setTexts runs, or the text views stay
 * empty.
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

class PopupConfirmDialog : DialogFragment() {

    private var title: String? = null
    private var message: String? = null

    private lateinit var v: View
    private var titleTextView: TextView? = null
    private var messageTextView: TextView? = null
    private var yesButton: TextView? = null
    private var noButton: TextView? = null

    /**
     * Called with 1 only when yes is pressed. It lives in a plain field, not in the arguments, so
     * it is null after the system recreates the fragment unless it is assigned again.
     */
    var onConfirmClick: ((Int) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The root is null because the dialog has no parent yet; the !! throws if the fragment is
        // not attached to an activity.
        v = activity?.layoutInflater!!.inflate(R.layout.popup_confirm, null)

        titleTextView = v.findViewById(R.id.popupTitle)
        messageTextView = v.findViewById(R.id.popupMsg)
        yesButton = v.findViewById(R.id.popupBtnYes)
        noButton = v.findViewById(R.id.popupBtnNo)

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

        noButton?.setOnClickListener { dismiss() }

        yesButton?.setOnClickListener {
            // The callback runs before dismiss, while the fragment is still attached.
            onConfirmClick?.invoke(1)
            dismiss()
        }
    }

    companion object {

        /**
         * Use this factory rather than the constructor so the title and message are stored in the
         * arguments bundle that getDataFromArguments reads.
         */
        fun getInstance(title: String, message: String): PopupConfirmDialog {
            val dialog = PopupConfirmDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            dialog.arguments = bundle
            return dialog
        }
    }
}
