/*
 * Lists Wi-Fi scan results in a RecyclerView. Each row shows one result's SSID and sends taps to
 * the OnItemClick listener. The adapter reads straight from the list it was given: its size is the
 * item count, and each bound position indexes into it.
 */
package com.drabelia.view.activity.pairing.selectNetwork.adapter

import android.net.wifi.ScanResult
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate

class WifiNetworksAdapter(private var wifis: ArrayList<ScanResult>, private val listener: OnItemClick) : RecyclerView.Adapter<WifiNetworksAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = wifis[position]
        holder.bindItem(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            = ViewHolder(parent.inflate(R.layout.item_search_devices))

    override fun getItemCount(): Int = wifis.size

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindItem(scanResult: ScanResult, listener: OnItemClick) {
            // Both the click handler and the text are set again on every bind, because a recycled
            // holder may now show a different result. The lambda captures this bind's scanResult.
            itemView.setOnClickListener { listener.itemClicked(scanResult) }
            itemView.findViewById<FontTextView>(R.id.device_name).text = scanResult.SSID
        }

    }

    interface OnItemClick {
        fun itemClicked(result: ScanResult)
    }

}
