/*
 * Shows address prediction strings in a RecyclerView list and reports the string of a tapped row
 * to the listener given at construction. Items are diffed by plain string equality, so two equal
 * strings count as the same item and an unchanged list leads to no row updates. Each string is
 * split with toAddressArray into a primary line and an optional secondary line.
 */
package com.drabelia.view.activity.registerlogin.map.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.toAddressArray

class AddressSearchAdapter(private val listener: AddressSearchAdapterCallbacks) :
        ListAdapter<String, AddressSearchAdapter.ItemViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_row_address, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
        // A new click listener is set on every bind, replacing the one left from the row's
        // previous item.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Uses the holder's current position, not the position captured at bind time.
                val current = holder.adapterPosition
                // adapterPosition is NO_POSITION when the holder no longer maps to an item, for
                // example while it is being removed, and the tap is then dropped.
                if (current != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(getItem(current))
                }
            }
        })
    }

    class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: String) {
            // Only the first two rows are shown, and any further rows are ignored.
            val rows = item.toAddressArray()
            itemView.findViewById<FontTextView>(R.id.address_primary).text = rows[0]
            // The secondary text is cleared when no second row exists.
            if (rows.size > 1){
                itemView.findViewById<FontTextView>(R.id.address_secondary).text = rows[1]
            } else {
                itemView.findViewById<FontTextView>(R.id.address_secondary).text = ""
            }
        }
    }

    interface AddressSearchAdapterCallbacks {

        fun onItemSelected(item: String)

    }
}
