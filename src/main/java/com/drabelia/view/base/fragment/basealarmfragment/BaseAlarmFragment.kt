/*
 * Builds the shared screen for creating or editing an alarm. It inflates the alarm layout, mirrors
 * the alarm's repeat days onto seven day checkboxes, and adds a styled Save button whose click is
 * handed to the subclass. Each onResume opens the Database with the host activity, ticks the
 * checkboxes for days already in the alarm, and attaches listeners that add or remove days on that
 * same alarm object. It then calls setTimePicker and initView, in that order, and onPause
 * deactivates the Database again.
 */
package com.drabelia.view.base.fragment.basealarmfragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.drabelia.R
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.TextCheckBox
import com.drabelia.view.activity.alarm.newalarm.database.Database
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import com.drabelia.view.base.fragment.BaseFragment
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

abstract class BaseAlarmFragment : BaseFragment() {

    /**
     * Read by checkDays and changed in place by the checkbox listeners; a subclass that replaces
     * it must do so before onResume for the boxes to show its days.
     */
    var alarm: Alarm = Alarm()
        protected set

    protected var second: Int = 0
        private set
    var hour: Int = 0
    var minute: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        setHomeIcon(R.drawable.ic_arrow_back_grey)
        // With a null container nothing is inflated and the fragment has no view.
        return container?.inflate(R.layout.activity_add_edit_alarm)
    }

    override fun onResume() {
        super.onResume()
        Database.init(baseActivity as Context)
        // On the first resume the boxes are ticked before any listener exists, so restoring the
        // stored days does not call back into the alarm.
        checkDays()
        initCheckBoxes()
        setTimePicker()
        initView()
    }

    override fun onPause() {
        super.onPause()
        Database.deactivate()
    }

    /**
     * Only ticks boxes; a box whose day is absent from alarm.days keeps whatever state it already
     * had.
     */
    private fun checkDays() {
        for (day in alarm.days) {
            when (day) {
                Alarm.Day.MONDAY -> view!!.findViewById<TextCheckBox>(R.id.monday).isChecked = true
                Alarm.Day.TUESDAY -> view!!.findViewById<TextCheckBox>(R.id.tuesday).isChecked = true
                Alarm.Day.WEDNESDAY -> view!!.findViewById<TextCheckBox>(R.id.wednesday).isChecked = true
                Alarm.Day.THURSDAY -> view!!.findViewById<TextCheckBox>(R.id.thursday).isChecked = true
                Alarm.Day.FRIDAY -> view!!.findViewById<TextCheckBox>(R.id.friday).isChecked = true
                Alarm.Day.SATURDAY -> view!!.findViewById<TextCheckBox>(R.id.saturday).isChecked = true
                Alarm.Day.SUNDAY -> view!!.findViewById<TextCheckBox>(R.id.sunday).isChecked = true
            }
        }
    }

    private fun initCheckBoxes() {
        addCheckboxListener(view!!.findViewById(R.id.monday), Alarm.Day.MONDAY)
        addCheckboxListener(view!!.findViewById(R.id.tuesday), Alarm.Day.TUESDAY)
        addCheckboxListener(view!!.findViewById(R.id.wednesday), Alarm.Day.WEDNESDAY)
        addCheckboxListener(view!!.findViewById(R.id.thursday), Alarm.Day.THURSDAY)
        addCheckboxListener(view!!.findViewById(R.id.friday), Alarm.Day.FRIDAY)
        addCheckboxListener(view!!.findViewById(R.id.saturday), Alarm.Day.SATURDAY)
        addCheckboxListener(view!!.findViewById(R.id.sunday), Alarm.Day.SUNDAY)
    }

    /**
     * Keeps alarm.days in step with the box: unticking the tuesday box calls removeDay(TUESDAY),
     * and ticking it again calls addDay(TUESDAY).
     */
    private fun addCheckboxListener(textCheckBox: TextCheckBox, day: Alarm.Day) {
        textCheckBox.setOnCheckedChangeListener(object : TextCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                if (!checked) {
                    alarm.removeDay(day)
                } else {
                    alarm.addDay(day)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first keeps the Save item from appearing twice when the menu is built again.
        menu.clear()
        inflater.inflate(R.menu.menu_save, menu)
        val typeFace: Typeface? = Typeface.createFromAsset(context!!.assets,
            "fonts/roca_light.ttf")
        val save = menu.findItem(R.id.save)
        // Clicks go to this Button's listener rather than to onOptionsItemSelected, so saving
        // relies on menu_save declaring a Button action view.
        val view: Button = save.actionView as Button
        view.typeface = typeFace
        view.text = getString(R.string.save)
        view.textColor = ContextCompat.getColor(view.context, R.color.menu_text_color)
        val outValue = TypedValue()
        // Uses the theme's selectable background so the custom button still shows touch feedback
        // like a normal menu item.
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.backgroundResource = outValue.resourceId
        view.isAllCaps = false
        view.setOnClickListener { saveOnClick() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the back arrow set by setHomeIcon; the event still goes on to the superclass
            // afterwards.
            android.R.id.home -> {
                baseActivity.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    abstract fun setTimePicker()
    abstract fun saveOnClick()
    abstract fun initView()
}
