/*
 * Shows a message with an optional left icon in the shared alert layout and reports either a
 * chosen location or a cancel to a MapDialogCallbacks listener. newInstance stores the arguments
 * through private setters before the view exists, and onViewCreated then applies them and wires
 * the buttons. mResultReported links the button handlers to onDismiss, so at most one result is
 * reported per dialog.
 */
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

class MapDialogFragment : DialogFragment() {

    private var mListener: MapDialogCallbacks? = null
    private var mDetailString: String? = null
    private var mDrawable: Drawable? = null
    // Defaults to false, so the cancel button is made visible only when newInstance asks for it.
    private var mShowCancel = false
    // Set before a button's callback and dismiss(), because dismiss() runs onDismiss, which would
    // otherwise report cancel a second time.
    private var mResultReported = false

    companion object {
        fun newInstance(listener: MapDialogCallbacks,
                        detail: String,
                        leftDrawable: Drawable? = null,
                        showCancel: Boolean = false): MapDialogFragment =
                MapDialogFragment().apply {
                    setListener(listener)
                    setData(detail)
                    // A null icon leaves mDrawable null, so onViewCreated skips setImageDrawable
                    // and the layout's own icon is shown.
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

        // OK reports the selected location and closes the dialog.
        alert_button.setOnClickListener {
            mResultReported = true
            // The callback takes no arguments, so the listener has to know the location itself.
            mListener?.onLocationSelected()
            dismiss()
        }

        alert_button_cancel.setOnClickListener {
            mResultReported = true
            mListener?.onCancelButtonClicked()
            dismiss()
        }

        // This only shows the button; with mShowCancel false its visibility is whatever the layout
        // sets.
        if (mShowCancel) {
            alert_button_cancel.visible()
        }
    }

    private fun setListener(listener: MapDialogCallbacks) {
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

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancel is reported on any dismissal not already reported by a button, only while the
        // cancel button is shown; with it hidden, dismissal notifies nobody.
        if (mShowCancel && !mResultReported) {
            mListener?.onCancelButtonClicked()
        }
    }

    interface MapDialogCallbacks {
        fun onLocationSelected()
        fun onCancelButtonClicked()
    }
}
