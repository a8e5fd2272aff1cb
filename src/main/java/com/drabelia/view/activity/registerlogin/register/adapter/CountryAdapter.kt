/*
 * Adapts a list of CountryEntity items for a spinner, showing each entity's name centred in the
 * row_spinner layout. One view builder serves both the closed spinner and its drop-down list, and
 * it reuses a recycled row when one is passed in.
 */
package com.drabelia.view.activity.registerlogin.register.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.entities.CountryEntity

class CountryAdapter(private val mContext: Context, list: List<CountryEntity>) :
    ArrayAdapter<CountryEntity>(mContext, R.layout.row_spinner, list) {

    /**
     * Keeps its own reference to the constructor list, and getView reads each position from it.
     */
    private var countryList: List<CountryEntity> = emptyList()

    init {
        this.countryList = list
    }

    /**
     * Inflates row_spinner only when no recycled view is given. The layout must hold a
     * FontTextView with id android.R.id.text1, or the cast fails.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView =
                LayoutInflater.from(mContext).inflate(R.layout.row_spinner, parent, false)
        }

        val code = countryList[position]
        val label = convertView!!.findViewById<View>(android.R.id.text1) as FontTextView
        label.gravity = Gravity.CENTER_HORIZONTAL
        label.text = code.name
        return convertView

    }

    /**
     * Delegates to getView, so drop-down rows look the same as the selected item.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getView(position, convertView, parent)
    }

}
