/*
 * Shows profiles as radio-button rows where at most one is checked, with the selection held in the
 * adapter rather than in the views. Each bind passes the current lastSelected to the holder, which
 * checks its button only if its own position matches. A tap on the row or the button runs the
 * callback built in onBindViewHolder. That callback stores the new position, rebinds every row so
 * the old choice clears, and notifies the listener.
 */
package com.drabelia.view.activity.menu.selectshower.selectprofile.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.models.ProfileModel
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible

import java.util.ArrayList

class SelectProfileAdapter(
    private val context: Context,
    private var profiles: ArrayList<ProfileModel>,
    private val listener: OnAdapterInteractionListener
) : RecyclerView.Adapter<SelectProfileAdapter.ViewHolder>() {

    interface OnAdapterInteractionListener {
        fun profileClicked(position: Int)
    }

    /**
     * Position of the checked row, or -1 when none is chosen, so a freshly created adapter shows
     * every button unchecked.
     */
    var lastSelected = -1

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(
            profile: ProfileModel,
            lastSelected: Int, func: (Int) -> Unit
        ) {

            itemView.findViewById<RadioButton>(R.id.radioButton).visible()
            itemView.findViewById<ImageView>(R.id.row_edit).gone()
            itemView.findViewById<FontTextView>(R.id.radioButton_profile1_text)
                .setCustomTypeface(itemView.context.getString(R.string.roca_regular))
            itemView.findViewById<FontTextView>(R.id.radioButton_profile1_text).text = profile.profileName

            // The listener is removed before isChecked is set, so that setting the state of a
            // recycled view does not run the callback from its previous bind and report a tap that
            // never happened.
            itemView.findViewById<RadioButton>(R.id.radioButton).setOnCheckedChangeListener(null)
            itemView.findViewById<RadioButton>(R.id.radioButton).isChecked = lastSelected == adapterPosition

            itemView.findViewById<ImageView>(R.id.icon_add_device).invisible()

            itemView.findViewById<ConstraintLayout>(R.id.row).setOnClickListener {
                // If the box was unchecked, checking it fires the checked-change listener below,
                // which calls func.
                if (itemView.findViewById<RadioButton>(R.id.radioButton).isChecked) {
                    func(adapterPosition)
                } else {
                    itemView.findViewById<RadioButton>(R.id.radioButton).isChecked = true
                }
            }

            itemView.findViewById<RadioButton>(R.id.radioButton).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // adapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is
                    // detached from the data, and this check keeps that value out of lastSelected.
                    if(adapterPosition > -1){
                        func(adapterPosition)
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.item_row_select_profile))

    override fun getItemCount() = profiles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = profiles[position]
        // Tapping row 4 while row 1 is checked sets lastSelected to 4. The full refresh then
        // rebinds row 1 with 1 == 4 false, so only row 4 stays checked.
        holder.bindItem(item, lastSelected) { pos: Int ->
            lastSelected = pos
            notifyDataSetChanged()
            // The listener gets the position captured when this holder was bound, not the pos
            // argument.
            listener.profileClicked(position)
        }
    }

}
