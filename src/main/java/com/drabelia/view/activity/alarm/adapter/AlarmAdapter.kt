/*
 * Binds each Alarm to a row that shows its time, its name, an on/off switch and seven weekday
 * labels. bindItems sets a row's look in two passes. First setDaysActive sets each day label's
 * alpha from the alarm's days. Then checkIsActive picks text colors from the switch state and
 * reads those alphas when the row is off. Row clicks and switch toggles go to the OnItemClicked
 * listener, which AlarmsActivity implements to open the editor or save the new state.
 */
package com.drabelia.view.activity.alarm.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.view.activity.alarm.newalarm.model.Alarm

import org.jetbrains.anko.textColor

/**
 * The list is kept as given and never replaced, so changes show only when the owner builds a new
 * adapter.
 */
class AlarmAdapter(private var alarms: List<Alarm>, private var listener: OnItemClicked) :
        RecyclerView.Adapter<AlarmAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(alarms[position], listener)
    }

    /**
     * Every row uses the row_alarms layout; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder = ViewHolder(parent.inflate(R.layout.row_alarms))

    override fun getItemCount(): Int = alarms.size

    interface OnItemClicked {
        fun setOnClickItem(alarm: Alarm)
        fun switchClick(alarm: Alarm, isChecked: Boolean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(alarm: Alarm, listener: OnItemClicked) {
            itemView.setOnClickListener {
                listener.setOnClickItem(alarm)
            }
            itemView.findViewById<FontTextView>(R.id.timeAlarmText).text = alarm.alarmTimeString
            itemView.findViewById<FontTextView>(R.id.alarmName).text = alarm.alarmName
            // A recycled row still holds the listener of the previous alarm
            itemView.findViewById<Switch>(R.id.switch1).setOnCheckedChangeListener(null)
            // Set while no listener is attached, so binding a row never triggers switchClick.
            itemView.findViewById<Switch>(R.id.switch1).isChecked = alarm.alarmActive
            setDaysActive(itemView, alarm.days)
            // Must follow setDaysActive: for an off row, checkColor picks each day label's color
            // from the alpha set there.
            checkIsActive(itemView)
            // A user toggle recolors the row first and then reports this row's alarm with the new
            // state.
            itemView.findViewById<Switch>(R.id.switch1).setOnCheckedChangeListener { _, isChecked ->
                checkIsActive(itemView)
                listener.switchClick(alarm, isChecked)
            }
        }

        /**
         * Reads the switch rather than alarm.alarmActive, so during a toggle it reflects the new
         * state before the listener has saved it.
         */
        fun checkIsActive(itemView: View) {
            if (itemView.findViewById<Switch>(R.id.switch1).isChecked) {
                setRowAsActive(itemView)
            } else {
                setRowAsInactive(itemView)
            }
        }

        /**
         * Every label, days included, turns white; on an active row only the alpha from
         * setDaysActive sets selected days apart.
         */
        private fun setRowAsActive(itemView: View) {
            itemView.findViewById<FontTextView>(R.id.timeAlarmText)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)

            itemView.findViewById<FontTextView>(R.id.alarmName)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)

            itemView.findViewById<FontTextView>(R.id.monday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
            itemView.findViewById<FontTextView>(R.id.tuesday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
            itemView.findViewById<FontTextView>(R.id.wednesday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
            itemView.findViewById<FontTextView>(R.id.thursday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
            itemView.findViewById<FontTextView>(R.id.friday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
            itemView.findViewById<FontTextView>(R.id.saturday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
            itemView.findViewById<FontTextView>(R.id.sunday)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white)
        }

        /**
         * Time and name are dimmed to white20op, and checkColor chooses each day label's color.
         */
        private fun setRowAsInactive(itemView: View) {
            itemView.findViewById<FontTextView>(R.id.timeAlarmText)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white20op)

            itemView.findViewById<FontTextView>(R.id.alarmName)
                    .textColor = ContextCompat.getColor(itemView.context, R.color.white20op)

            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.monday))
            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.tuesday))
            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.wednesday))
            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.thursday))
            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.friday))
            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.saturday))
            checkColor(itemView.context, itemView.findViewById<FontTextView>(R.id.sunday))
        }

        // Day ordinals run from Sunday (0) to Saturday (6)
        private fun setDaysActive(itemView: View, days: Array<Alarm.Day>) {
            // All seven labels are reset to 0.2f first, because a recycled row may still carry the
            // alpha of another alarm's days.
            listOf(R.id.sunday, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday,
                    R.id.saturday).forEach { itemView.findViewById<FontTextView>(it).alpha = 0.2f }
            // Duplicate days just set the same label twice; with an empty array every label stays
            // at 0.2f.
            for (day in days) {
                // Ordinals outside 0..6 match no label and fall to the empty else branch.
                when (day.ordinal) {
                    0 -> setDayActive(itemView.findViewById<FontTextView>(R.id.sunday))
                    1 -> setDayActive(itemView.findViewById<FontTextView>(R.id.monday))
                    2 -> setDayActive(itemView.findViewById<FontTextView>(R.id.tuesday))
                    3 -> setDayActive(itemView.findViewById<FontTextView>(R.id.wednesday))
                    4 -> setDayActive(itemView.findViewById<FontTextView>(R.id.thursday))
                    5 -> setDayActive(itemView.findViewById<FontTextView>(R.id.friday))
                    6 -> setDayActive(itemView.findViewById<FontTextView>(R.id.saturday))
                    else -> {
                    }
                }
            }
        }

        private fun setDayActive(text: FontTextView) {
            // Only days listed in the alarm are set to 1; other labels keep the 0.2f alpha set in
            // setDaysActive.
            text.alpha = 1f
        }

        /**
         * Compares against the exact 0.2f literal written in setDaysActive. Example on an off row:
         * a listed Monday has alpha 1f and gets white20op, while an unlisted Tuesday keeps 0.2f
         * and gets white.
         */
        private fun checkColor(context: Context, text: FontTextView) {
            if (text.alpha == 0.2f) {
                text.textColor = ContextCompat.getColor(context, R.color.white)
            } else {
                text.textColor = ContextCompat.getColor(context, R.color.white20op)
            }
        }
    }
}
