/*
 * Shows a dialog with a title, a description and an editable name field, and reports the outcome
 * to an AlertDialogActionListener. newInstance creates the fragment, writes its arguments straight
 * into the fields and keeps it in the companion. onViewCreated then copies those fields into the
 * views and wires both buttons. OK hands back the field's current text, while the cancel button
 * and a back or outside cancel both report cancel.
 */
package com.drabelia.view.activity.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drabelia.R
import com.drabelia.utils.gone
import kotlinx.android.synthetic.main.dialog_edit_alarm.*

class EditDialogFragment : DialogFragment() {

    private var mListener: AlertDialogActionListener? = null
    private var mTitleString: String? = null
    private var mDetailString: String? = null
    private var mDescriptionString: String? = null
    // Both flags default to true, so the cancel button and the name field stay visible unless
    // newInstance is given false.
    private var mShowCancel: Boolean = true
    private var mShowEdit: Boolean = true


    companion object {
        /**
         * Holds the most recently built instance. newInstance builds a fresh one with the
         * given arguments on every call; onDismiss clears it.
         */
        private var fragment: EditDialogFragment? = null
        fun newInstance(listener: AlertDialogActionListener,
                        title: String,
                        description: String,
                        detail: String,
                        showCancel: Boolean = true,
                        showEdit: Boolean = true): EditDialogFragment {
            fragment = EditDialogFragment().apply {
                mListener = listener
                mTitleString = title
                mDetailString = detail
                mDescriptionString = description
                mShowCancel = showCancel
                mShowEdit = showEdit
            }
            return fragment as EditDialogFragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_edit_alarm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // append adds the detail after whatever text the field already holds rather than replacing
        // it.
        alarm_name.append(mDetailString)
        alert_title.text = mTitleString
        alert_description.text = mDescriptionString

        //per quando viene passato in input false (bottone annulla)
        if (!mShowCancel)
            alarm_edit_cancel.gone()


        //per quando viene passato in input false (input)
        if (!mShowEdit)
            alarm_name.gone()


        alarm_edit_ok.setOnClickListener {
            // The text is read even when mShowEdit has hidden the field, so OK then reports
            // whatever the field holds, including the appended detail.
            mListener?.onOkButtonClicked(alarm_name.text.toString())
            dismiss()
        }

        // A button press ends in dismiss(), which does not pass through onCancel, so cancel is
        // reported only once on this path.
        alarm_edit_cancel.setOnClickListener {
            mListener?.onCancelButtonClicked()
            dismiss()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the companion reference on each dismissal, whichever way the dialog closed.
        fragment = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reports cancel only when the dialog is cancelled without using its buttons.
        mListener?.onCancelButtonClicked()
    }

    interface AlertDialogActionListener {
        fun onOkButtonClicked(name: String)
        fun onCancelButtonClicked()
    }
}
