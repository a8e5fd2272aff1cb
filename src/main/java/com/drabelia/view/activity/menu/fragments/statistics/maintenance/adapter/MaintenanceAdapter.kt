/*
 * Shows an array of log entries as a RecyclerView list, one item_history row per entry, with the
 * entry's value as the title and its formatted datetime as the subtitle; a null array is treated
 * as an empty list.
 */
package com.drabelia.view.activity.menu.fragments.statistics.maintenance.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drabelia.R
import com.drabelia.domain.entities.LogEntity
import com.drabelia.utils.inflate
import com.drabelia.utils.Utils
import kotlinx.android.synthetic.main.item_history.view.*

class MaintenanceAdapter(val maintenanceList: Array<LogEntity>?) : RecyclerView.Adapter<MaintenanceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_history))
    }

    override fun getItemCount(): Int {
        return maintenanceList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertion holds because getItemCount reports zero for a null array, so no
        // position is ever bound.
        val item = maintenanceList!![position]
        holder.itemView.title.text = item.value
        holder.itemView.subtitle.text = Utils.getLogFormattedTime(item.datetime)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
