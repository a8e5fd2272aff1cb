package com.drabelia.view.activity.dialog

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drabelia.R
import com.drabelia.utils.visible
import kotlinx.android.synthetic.main.dialog_alert.*

class AlertDialogFragment : DialogFragment() {

    // Set only through newInstance and kept in plain fields, not in the arguments bundle, so an
    // instance the system recreates starts with these defaults.
    private var mListener: AlertDialogActionListener? = null
    private var mDetailString: String? = null
    private var mDrawable: Drawable? = null
    private var mShowCancel = false
    // Set when a button has told the listener, so the dismissal that follows does not tell it again.
    private var isAnswered = false

    companion object {
        fun newInstance(listener: AlertDialogActionListener,
                        detail: String,
                        leftDrawable: Drawable? = null,
                        showCancel: Boolean = false): AlertDialogFragment =
                AlertDialogFragment().apply {
                    setListener(listener)
                    setData(detail)
                    // A null drawable skips the setter, so mDrawable stays null and onViewCreated
                    // leaves the layout's own icon untouched.
                    if (leftDrawable != null) setDrawable(leftDrawable)
                    setShowCancel(showCancel)
                }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_alert, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*
        * metodo default per impostare il testo del messaggio
        * senza previa definizione di oggetto */
        alert_description.text = mDetailString
        /*
        * controllo sull'iconetta a sinistra*/
        mDrawable?.let {
            dialogIcon.setImageDrawable(it)
        }

        alert_button.setOnClickListener {
            isAnswered = true
            mListener?.onOkButtonClicked()
            dismiss()
        }

        alert_button_cancel.setOnClickListener {
            isAnswered = true
            mListener?.onCancelButtonClicked()
            dismiss()
        }

        // The cancel button is only ever made visible here; when false it keeps the visibility the
        // layout gives it.
        if (mShowCancel) {
            alert_button_cancel.visible()
        }
    }

    private fun setListener(listener: AlertDialogActionListener) {
        mListener = listener
    }

    private fun setData(detail: String) {
        mDetailString = detail
    }

    private fun setDrawable(leftDrawable: Drawable) {
        mDrawable = leftDrawable
    }

    private fun setShowCancel(showCancel: Boolean) {
        mShowCancel = showCancel
    }

    // Runs on every dismissal; one that no button answered (back, a tap outside) notifies the
    // listener here: cancel when the cancel button is shown, OK otherwise.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isAnswered) return
        if (mShowCancel) {
            mListener?.onCancelButtonClicked()
        } else {
            mListener?.onOkButtonClicked()
        }
    }

    interface AlertDialogActionListener {
        fun onOkButtonClicked()
        fun onCancelButtonClicked()
    }
}
