/*
 * Shows a list of ShowerModel entries in a RecyclerView, where an entry whose showerId equals the
 * add_device string becomes an "add device" row and every other entry becomes a selectable device
 * row. Each bind looks up child views of the shared item_row_select_device layout and resets their
 * visibility, enabled and checked state, because holders are recycled between both row kinds.
 * Clicks only check the radio button locally and then hand off to OnAdapterInteractionListener for
 * selection, edit and add events.
 */
package com.drabelia.view.activity.menu.selectshower.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.models.ShowerModel
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.toListString
import com.drabelia.utils.visible

/**
 * showOptions decides whether device rows show the edit icon. showers is read by index on every
 * bind, so the adapter sees changes to it only after RecyclerView is notified.
 */
class SelectDeviceAdapterNew(
    private val context: Context,
    private var showers: ArrayList<ShowerModel>,
    private val showOptions: Boolean = false,
    private val listener: OnAdapterInteractionListener
) : RecyclerView.Adapter<SelectDeviceAdapterNew.ViewHolder>() {

    /**
     * Callbacks fired from rows: showerClicked comes from a registered device row, editShower from
     * the edit icon, and addShowerClicked from the add-device row.
     */
    interface OnAdapterInteractionListener {
        fun showerClicked(shower: ShowerModel)
        fun editShower(shower: ShowerModel)
        fun addShowerClicked()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_row_select_device))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val shower = showers[position]

        when {
            // The row kind is chosen by comparing showerId with the localized add_device string,
            // so the add entry must carry exactly that text as its id.
            shower.showerId == context.getString(R.string.add_device) -> {
                //TEXT
                holder.itemView.findViewById<FontTextView>(R.id.radioButton_profile1_text)
                    ?.text = shower.showerAlias
                // Every view the device branch may have shown or disabled is reset here, since a
                // recycled holder can arrive with a device row's state.
                holder.itemView.findViewById<ImageView>(R.id.row_edit)?.gone()
                holder.itemView.findViewById<ConstraintLayout>(R.id.row)?.isClickable = true
                holder.itemView.isEnabled = true
                holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.invisible()
                holder.itemView.findViewById<ImageView>(R.id.icon_add_device)?.visible()
                holder.itemView.findViewById<FontTextView>(R.id.device_offline)?.gone()
                holder.itemView.findViewById<ImageView>(R.id.device_offline_icon)?.gone()
                holder.itemView.findViewById<ImageView>(R.id.device_model)?.invisible()
                holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isEnabled = true

                //ON CLICK
                holder.itemView.findViewById<ConstraintLayout>(R.id.row)
                    ?.setOnClickListener {
                        // The check is set on the view before notifying the listener; on the next
                        // bind the checked state comes from shower.isSelected again.
                        holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isChecked =
                            true
                        listener.addShowerClicked()
                    }
            }
            else -> {

                //RadioButton
                holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.visible()
                //device model icon
                holder.itemView.findViewById<ImageView>(R.id.device_model)?.visible()
                // The edit icon follows showOptions here, but a no-data or unregistered device
                // hides it again below.
                if (showOptions) holder.itemView.findViewById<ImageView>(R.id.row_edit)
                    ?.visible() else holder.itemView.findViewById<ImageView>(R.id.row_edit)?.gone()

                /*
                 * Show device status message
                 */
                if (shower.isAvailable && !shower.isNotRegistered) {
                    holder.itemView.findViewById<FontTextView>(R.id.device_offline)?.gone()
                    holder.itemView.findViewById<ImageView>(R.id.device_offline_icon)?.gone()
                    holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isEnabled = true
                    holder.itemView.isEnabled = true
                } else {
                    holder.itemView.findViewById<FontTextView>(R.id.device_offline)?.visible()
                    //No data or device not registered
                    if (shower.showerModel == "null" || shower.isNotRegistered) {
                        holder.itemView.isEnabled = false
                        holder.itemView.findViewById<FontTextView>(R.id.device_offline)?.text =
                            if (shower.showerModel == "null") context.getString(R.string.device_no_data) else context.getString(
                                R.string.device_not_registered
                            )
                        holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isEnabled = false
                        holder.itemView.findViewById<ImageView>(R.id.row_edit)?.gone()
                        //Device offline
                    } else if (!shower.isAvailable) {
                        holder.itemView.isEnabled = true
                        holder.itemView.findViewById<FontTextView>(R.id.device_offline)?.text =
                            context.getString(R.string.device_offline)
                        holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isEnabled = true
                    }
                }

                //TEXT
                holder.itemView.findViewById<FontTextView>(R.id.radioButton_profile1_text)?.text =
                    shower.toListString()
                // The model's isSelected overrides any check a click left on a recycled view.
                holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isChecked =
                    shower.isSelected
                //SELECTOR DEVICE
                when (shower.showerModel) {
                    "01" -> {
                        holder.itemView.findViewById<ImageView>(R.id.device_model)
                            ?.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ic_icon_device_summun
                                )
                            )
                    }
                    "02" -> {
                        holder.itemView.findViewById<ImageView>(R.id.device_model)
                            ?.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ic_icon_device_summum_one
                                )
                            )
                    }
                    "03" -> {
                        holder.itemView.findViewById<ImageView>(R.id.device_model)
                            ?.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ic_icon_device_digitap
                                )
                            )
                    }
                    else -> {
                        holder.itemView.findViewById<ImageView>(R.id.device_model)
                            ?.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    context,
                                    R.drawable.ic_icon_device_summun
                                )
                            )
                    }
                }
                // Device rows hide the add icon that the add-device branch may have left visible
                // on a shared holder.
                holder.itemView.findViewById<ImageView>(R.id.icon_add_device)?.gone()
                //ON CLICK

                holder.itemView.findViewById<ConstraintLayout>(R.id.row)
                    ?.setOnClickListener {
                        // An unregistered device only gets a long toast, and the listener is not
                        // called and the radio button stays as bound.
                        if (shower.isNotRegistered) {
                            Toast.makeText(
                                holder.itemView.context,
                                R.string.device_not_registered_msg,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.isChecked =
                                true

                            listener.showerClicked(shower)
                        }
                    }

                // Radio button taps are forwarded to the row's listener, so both go through the
                // same registration check and callback.
                holder.itemView.findViewById<RadioButton>(R.id.radioButton)?.setOnClickListener {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.row)?.callOnClick()
                }

                // The edit callback is attached whatever showOptions is, but it can be reached
                // only while the icon is visible.
                holder.itemView.findViewById<ImageView>(R.id.row_edit)
                    ?.setOnClickListener {
                        listener.editShower(shower)
                    }
            }
        }
    }

    /**
     * The count includes any add-device entry, since that row is an element of showers too.
     */
    override fun getItemCount(): Int {
        return showers.size
    }

}
