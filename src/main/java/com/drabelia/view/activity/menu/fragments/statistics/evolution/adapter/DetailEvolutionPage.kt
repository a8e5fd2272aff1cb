/*
 * Shows one evolution metric as six animated bars for the current calendar month and the five
 * months before it, plus a rounded total. newInstance stores the model, and onResume first calls
 * setLastSixMonthsDataAndNames to build two parallel lists. It then fills every bar, label and
 * value from those lists, using the unit, title and total text chosen by the model's type. The
 * lists are rebuilt on each resume, so the months shown follow the device clock at that moment.
 * The model must be set through newInstance before the fragment resumes.
 */
package com.drabelia.view.activity.menu.fragments.statistics.evolution.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pixplicity.fontview.FontTextView
import com.drabelia.R
import com.drabelia.domain.models.EvolutionModel
import com.drabelia.domain.models.EvolutionType
import com.drabelia.utils.inflate
import com.drabelia.utils.widgets.Bar
import com.drabelia.view.base.fragment.BaseFragment
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

class DetailEvolutionPage : BaseFragment() {
    /**
     * Assigned only by newInstance and read throughout onResume.
     */
    private lateinit var evolutionModel: EvolutionModel
    /**
     * Index 0 holds the current month and index 5 the month five back; it stays index-aligned with
     * lastSixMonthsNames.
     */
    private lateinit var lastSixMonthsData: ArrayList<Double>
    private lateinit var lastSixMonthsNames: ArrayList<String>

    companion object {
        fun newInstance(evolution: EvolutionModel) =
            DetailEvolutionPage().apply {
                evolutionModel = evolution
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The safe call yields a null view when no container is given.
        return container?.inflate(R.layout.fragment_detail_evolution)
    }

    override fun onResume() {
        super.onResume()
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
        formatter.minimumFractionDigits = 0
        // Must run before maxValue and totalValue are computed, because both read the lists this
        // call fills.
        setLastSixMonthsDataAndNames()
        val measureUnity = getMeasureUnity(evolutionModel.type)
        // All six bars share this maximum so their lengths compare. The value is truncated, not
        // rounded: values 12.7, 3.0 and 8.4 give a max of 12. The zero fallback cannot be reached
        // here, because the list always holds six entries.
        val maxValue = lastSixMonthsData.maxOrNull()?.toInt() ?: 0
        // The raw doubles are summed and rounded only for display. For example, 1.4 + 1.4 shows a
        // total of 3, while each bar label shows 1.
        val totalValue = lastSixMonthsData.sum()

        requireView().findViewById<FontTextView>(R.id.detail_evolution_title).text = getString(R.string.statistics_last_6_months)
        requireView().findViewById<FontTextView>(R.id.detail_evolution_subtitle).text = getTitle(evolutionModel.type)
        // bar1 takes index 5, the oldest month, so bars run from oldest (bar1) to current (bar6).
        // Progress truncates with toInt while the label uses Math.round, so 4.6 draws as 4 but
        // reads "5".
        requireView().findViewById<Bar>(R.id.bar1).setMax(maxValue)
        requireView().findViewById<Bar>(R.id.bar1).setAnimatedProgress(lastSixMonthsData[5].toInt())
        requireView().findViewById<FontTextView>(R.id.bar1_text).text = lastSixMonthsNames[5]
        requireView().findViewById<FontTextView>(R.id.bar1_value).text = "${formatter.format(Math.round(lastSixMonthsData[5]))} $measureUnity"
        requireView().findViewById<Bar>(R.id.bar2).setMax(maxValue)
        requireView().findViewById<Bar>(R.id.bar2).setAnimatedProgress(lastSixMonthsData[4].toInt())
        requireView().findViewById<FontTextView>(R.id.bar2_text).text = lastSixMonthsNames[4]
        requireView().findViewById<FontTextView>(R.id.bar2_value).text = "${formatter.format(Math.round(lastSixMonthsData[4]))} $measureUnity"
        requireView().findViewById<Bar>(R.id.bar3).setMax(maxValue)
        requireView().findViewById<Bar>(R.id.bar3).setAnimatedProgress(lastSixMonthsData[3].toInt())
        requireView().findViewById<FontTextView>(R.id.bar3_text).text = lastSixMonthsNames[3]
        requireView().findViewById<FontTextView>(R.id.bar3_value).text = "${formatter.format(Math.round(lastSixMonthsData[3]))} $measureUnity"
        requireView().findViewById<Bar>(R.id.bar4).setMax(maxValue)
        requireView().findViewById<Bar>(R.id.bar4).setAnimatedProgress(lastSixMonthsData[2].toInt())
        requireView().findViewById<FontTextView>(R.id.bar4_text).text = lastSixMonthsNames[2]
        requireView().findViewById<FontTextView>(R.id.bar4_value).text = "${formatter.format(Math.round(lastSixMonthsData[2]))} $measureUnity"
        requireView().findViewById<Bar>(R.id.bar5).setMax(maxValue)
        requireView().findViewById<Bar>(R.id.bar5).setAnimatedProgress(lastSixMonthsData[1].toInt())
        requireView().findViewById<FontTextView>(R.id.bar5_text).text = lastSixMonthsNames[1]
        requireView().findViewById<FontTextView>(R.id.bar5_value).text = "${formatter.format(Math.round(lastSixMonthsData[1]))} $measureUnity"
        requireView().findViewById<Bar>(R.id.bar6).setMax(maxValue)
        requireView().findViewById<Bar>(R.id.bar6).setAnimatedProgress(lastSixMonthsData[0].toInt())
        requireView().findViewById<FontTextView>(R.id.bar6_text).text = lastSixMonthsNames[0]
        requireView().findViewById<FontTextView>(R.id.bar6_value).text = "${formatter.format(Math.round(lastSixMonthsData[0]))} $measureUnity"
        requireView().findViewById<FontTextView>(R.id.detail_evolution_value).text = "${formatter.format(Math.round(totalValue))} $measureUnity"
        // Uses the same type-keyed strings as the subtitle, lowercased and inserted into the total
        // template.
        requireView().findViewById<FontTextView>(R.id.detail_evolution_value_text).text = getTotalText(evolutionModel.type)
    }
    
    private fun getTitle(
        type: EvolutionType
    ) = when (type) {
        EvolutionType.COST -> getString(R.string.statistics_cost)

        EvolutionType.VOLUME -> getString(R.string.statistics_volume)

        EvolutionType.ENERGY -> getString(R.string.statistics_energy)

        EvolutionType.AVGTIME -> getString(R.string.statistics_averagee)

        EvolutionType.USAGE -> getString(R.string.statistics_usage)
    }

    /**
     * The unit is appended after a space to every bar value and to the total.
     */
    private fun getMeasureUnity(
        type: EvolutionType
    ) = when (type) {
        EvolutionType.COST -> getString(R.string.euro)

        EvolutionType.VOLUME -> getString(R.string.liters)

        EvolutionType.ENERGY -> getString(R.string.kw)

        EvolutionType.AVGTIME -> getString(R.string.minutes)

        EvolutionType.USAGE -> getString(R.string.times)
    }

    private fun getTotalText(
        type: EvolutionType
    ) = when (type) {
        // Each branch fills the shared total template with the lowercase form of the title string
        // that getTitle returns for that type.
        EvolutionType.COST -> String.format(getString(R.string.statistics_evolution_total), getString(R.string.statistics_cost).lowercase(Locale.getDefault()))

        EvolutionType.VOLUME -> String.format(getString(R.string.statistics_evolution_total), getString(R.string.statistics_volume).lowercase(Locale.getDefault()))

        EvolutionType.ENERGY -> String.format(getString(R.string.statistics_evolution_total), getString(R.string.statistics_energy).lowercase(Locale.getDefault()))

        EvolutionType.AVGTIME -> String.format(getString(R.string.statistics_evolution_total), getString(R.string.statistics_averagee).lowercase(Locale.getDefault()))

        EvolutionType.USAGE -> String.format(getString(R.string.statistics_evolution_total), getString(R.string.statistics_usage).lowercase(Locale.getDefault()))
    }

    private fun setLastSixMonthsDataAndNames() {
        lastSixMonthsData = ArrayList()
        lastSixMonthsNames = ArrayList()
        // Months ordered January to December so the list index matches Calendar.MONTH. A null data
        // object or a null month becomes 0.0, so every bar still gets a number.
        val allMonthsData = listOf(
            evolutionModel.data?.January ?: 0.0,
            evolutionModel.data?.February ?: 0.0,
            evolutionModel.data?.March ?: 0.0,
            evolutionModel.data?.April ?: 0.0,
            evolutionModel.data?.May ?: 0.0,
            evolutionModel.data?.June ?: 0.0,
            evolutionModel.data?.July ?: 0.0,
            evolutionModel.data?.August ?: 0.0,
            evolutionModel.data?.September ?: 0.0,
            evolutionModel.data?.October ?: 0.0,
            evolutionModel.data?.November ?: 0.0,
            evolutionModel.data?.December ?: 0.0
        )
        // Calendar.MONTH is zero-based, from 0 for January to 11 for December.
        var month = Calendar.getInstance().get(Calendar.MONTH)

        // Current month first, then the five before it, wrapping past January
        repeat(6) {
            // Inserting at size appends, which keeps the data and name lists in the same order.
            lastSixMonthsData.add(lastSixMonthsData.size, allMonthsData[month])
            lastSixMonthsNames.add(lastSixMonthsNames.size, getMonthName(month))
            // Stepping back past January wraps to December. With February (1) as the current
            // month, the indices are 1, 0, 11, 10, 9, 8, which is February, January, December,
            // November, October, September. The wrapped months read the model's
            // December-through-September fields like any other month.
            month--
            if (month < 0)
                month = 11
        }
    }

    /**
     * Maps the zero-based indices built above to localized month names; only 0 to 11 are passed in
     * from this class.
     */
    private fun getMonthName(month: Int) = when (month) {
        0 -> getString(R.string.january)

        1 -> getString(R.string.february)

        2 -> getString(R.string.march)

        3 -> getString(R.string.april)

        4 -> getString(R.string.may)

        5 -> getString(R.string.june)

        6 -> getString(R.string.july)

        7 -> getString(R.string.august)

        8 -> getString(R.string.september)

        9 -> getString(R.string.october)

        10 -> getString(R.string.november)

        11 -> getString(R.string.december)

        else -> ""
    }
}
