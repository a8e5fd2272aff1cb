/*
 * Lists scanned Bluetooth devices as radio-button rows where at most one is checked, with the
 * choice held in lastSelected rather than in the views. Each bind compares lastSelected with the
 * holder's adapterPosition to decide the checked state. Tapping either the row or its button runs
 * the callback from onBindViewHolder. That callback stores the bound position, tells the listener,
 * and refreshes all rows.
 */
package com.drabelia.view.activity.pairing.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.utils.toDisplayString
import com.drabelia.utils.visible
import com.drabelia.view.activity.pairing.bluetoothDevice.DeviceScanned

import java.util.ArrayList

class PairingSelectDeviceAdapter(
    private var devices: ArrayList<DeviceScanned>,
    private val listener: OnAdapterInteractionListener
) : RecyclerView.Adapter<PairingSelectDeviceAdapter.ViewHolder>() {
    interface OnAdapterInteractionListener {
        fun deviceClicked(position: Int)
    }

    /**
     * Position of the chosen device, or -1 when none is chosen, in which case no row matches and
     * every button shows unchecked.
     */
    var lastSelected = -1


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = devices[position]
        // The callback ignores pos and uses the position captured at bind time. If the row bound
        // at 2 is tapped, lastSelected becomes 2, deviceClicked(2) is sent, and the full refresh
        // unchecks whichever row was checked before.
        holder.bindItems(item, listener, lastSelected) { pos: Int ->
            lastSelected = position
            listener.deviceClicked(lastSelected)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(
            device: DeviceScanned, listener: OnAdapterInteractionListener, lastSelected: Int, func: (Int) -> Unit
        ) {
            // The enabled and visible state is set on every bind because a recycled view keeps
            // whatever state it last had.
            itemView.findViewById<RadioButton>(R.id.device_radiobutton).isEnabled = true
            itemView.findViewById<RadioButton>(R.id.device_radiobutton).visible()
            itemView.findViewById<FontTextView>(R.id.device_name)
                .setCustomTypeface(itemView.context.getString(R.string.roca_regular))

            itemView.findViewById<FontTextView>(R.id.device_name).text = device.device.toDisplayString()

            // The listener is detached before isChecked is assigned, so that restoring the checked
            // state of a recycled row does not run the old callback.
            itemView.findViewById<RadioButton>(R.id.device_radiobutton).setOnCheckedChangeListener(null)
            // Only the row whose adapterPosition equals lastSelected is checked, which keeps the
            // single-selection display consistent after notifyDataSetChanged.
            itemView.findViewById<RadioButton>(R.id.device_radiobutton).isChecked = lastSelected == adapterPosition


            itemView.findViewById<ConstraintLayout>(R.id.row).setOnClickListener {
                // If the box was unchecked, checking it fires the checked-change listener below,
                // which runs func; otherwise func runs here, so it runs once per tap.
                if (itemView.findViewById<RadioButton>(R.id.device_radiobutton).isChecked) func(adapterPosition)
                else itemView.findViewById<RadioButton>(R.id.device_radiobutton).isChecked = true
            }

            itemView.findViewById<RadioButton>(R.id.device_radiobutton).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    func(adapterPosition)
                    adapterPosition
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_pairing_select_device))

    override fun getItemCount() = devices.size

}
