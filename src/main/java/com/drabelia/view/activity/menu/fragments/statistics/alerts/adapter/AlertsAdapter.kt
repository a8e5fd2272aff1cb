/*
 * Binds each log entry to an item_history row, with the entry's value as the title and its
 * formatted datetime as the subtitle.
 */
package com.drabelia.view.activity.menu.fragments.statistics.alerts.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.entities.LogEntity
import com.drabelia.utils.Utils
import com.drabelia.utils.inflate

class AlertsAdapter(
    val list: Array<LogEntity>?
) : RecyclerView.Adapter<AlertsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.item_history))

    /**
     * A null array counts as zero rows, so no position is bound in that case.
     */
    override fun getItemCount(): Int {
        return if (list == null) 0
        else list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val log = list!![position]

        holder.itemView.findViewById<FontTextView>(R.id.title).text = log.value
        holder.itemView.findViewById<FontTextView>(R.id.subtitle).text = Utils.getLogFormattedTime(log.datetime)
    }

    /**
     * Holds only the inflated row; the title and subtitle views are looked up again on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
