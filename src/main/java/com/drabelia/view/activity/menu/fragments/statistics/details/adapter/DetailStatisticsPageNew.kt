/*
 * Shows one page of detailed statistics: a pie chart plus text rows for three profiles and a
 * fourth total entry, all read from a GraphModel for one period and one metric type. newInstance
 * stores the model, the type string and the faucet flag, and onResume reads them back. It picks
 * the period field by comparing the graph title with localized strings, formats each value and
 * feeds the chart. The type string controls formatting through showComma (two decimals for energy
 * and cost, whole numbers otherwise) and the unit suffix through getMeasureUnit, which can also
 * hide liter icons. checkTextsSizes runs last because it measures the texts just written.
 */
package com.drabelia.view.activity.menu.fragments.statistics.details.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabelia.R
import com.drabelia.utils.GraphModel
import com.drabelia.utils.gone
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.utils.visible
import com.drabelia.view.base.fragment.BaseFragment
import com.txusballesteros.widgets.FitChartValue
import kotlinx.android.synthetic.main.fragment_detail_statistics.*
import org.jetbrains.anko.textColor
import java.text.NumberFormat
import java.util.Locale

/**
 * Fragment whose whole display is rebuilt in onResume from the fields that newInstance sets.
 */
class DetailStatisticsPageNew : BaseFragment() {

    /**
     * onResume reads the profiles list of this model at indexes 0 to 3, so it needs at least four
     * entries or an IndexOutOfBoundsException follows. Index 3 feeds only the subtitle and the
     * total, never a chart segment or a row of its own.
     */
    private lateinit var profileStatistics: GraphModel
    /**
     * Compared by equality with localized strings such as R.string.statistics_volume, so it must
     * hold the text of one of those resources in the current locale to match any branch.
     */
    private lateinit var type: String
    /**
     * When true, the per-profile rows are hidden and the total is the fourth profile's value alone
     * instead of the sum of all four.
     */
    private var isFaucet = false

    companion object {
        /**
         * Sets the fields directly on the new instance rather than through an arguments Bundle;
         * reading a lateinit field before it is set throws UninitializedPropertyAccessException.
         */
        fun newInstance(
            profileStatistics: GraphModel,
            type: String,
            isFaucet: Boolean
        ): DetailStatisticsPageNew {
            val dspn = DetailStatisticsPageNew()
            dspn.profileStatistics = profileStatistics
            dspn.type = type
            dspn.isFaucet = isFaucet
            return dspn
        }
    }

    /**
     * Returns null when container is null, so the fragment then has no view; otherwise it inflates
     * the statistics layout into the container through the inflate helper.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = container?.inflate(R.layout.fragment_detail_statistics)

    /**
     * Rebuilds all texts, colors and the chart each time the fragment resumes, writing into the
     * existing synthetic views every time.
     */
    override fun onResume() {
        super.onResume()

        // The returned unit is discarded; the call only triggers the icon hiding for non-volume
        // types before any value is written.
        getMeasureUnit()

        // The total row is shown only for the volume type and is removed from layout for all
        // others.
        if (type == getString(R.string.statistics_volume)) {
            statistics_total_l.visible()
        } else {
            statistics_total_l.gone()
        }

        // The matching period branch below fills this in, and it is then used both as the
        // displayed total and as the chart maximum.
        var total = 0f

        // Inside run, graphTitle and profiles resolve to the model's members, while the views and
        // helpers still resolve to the fragment.
        profileStatistics.run {

            // The argument is not read; setUIVisibility checks the field, which holds the same
            // value.
            setUIVisibility(isFaucet)

            title.text = graphTitle
            totalText.text = getTotalText()
            // Only the first three profiles get a name row, a value text and an icon tint; the
            // fourth appears only in the subtitle and the total.
            profile1.text = profiles[0].name
            profile2.text = profiles[1].name
            profile3.text = profiles[2].name

            profile1_value.textColor = profiles[0].color
            profile2_value.textColor = profiles[1].color
            profile3_value.textColor = profiles[2].color
            literImg1.setColorFilter(profiles[0].color)
            literImg2.setColorFilter(profiles[1].color)
            literImg3.setColorFilter(profiles[2].color)

            // Receives one segment per displayed profile, three in every branch, in profile order.
            val values: MutableList<FitChartValue> = mutableListOf<FitChartValue>()

            // Locale-aware formatter, so grouping and decimal separators follow the device locale;
            // each branch sets its minimum fraction digits before use.
            val numberFormat : NumberFormat = NumberFormat.getNumberInstance(Locale.getDefault())

            // Each period title selects one volume field from every profile: the day title reads
            // dayVolume, the week title monthVolume and the month title sixMonthVolume, and any
            // other title falls through to yearVolume. Apart from the field, the four branches do
            // the same steps.
            when (graphTitle) {
                getString(R.string.statistics_last_day) -> {
                    // For energy and cost the raw float is printed with at least two decimals, so
                    // 3.5 becomes "3.50" in an English locale.
                    if (showComma()) {
                        numberFormat.minimumFractionDigits = 2
                        profile1_value.text =
                            "${numberFormat.format(profiles[0].dayVolume)} ${getMeasureUnit(profiles[0].dayVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(profiles[1].dayVolume)} ${getMeasureUnit(profiles[1].dayVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(profiles[2].dayVolume)} ${getMeasureUnit(profiles[2].dayVolume)}"
                        // The volume type and unknown types get an empty unit back, and the
                        // subtitle then falls back to the liters string so it always ends with a
                        // unit.
                        var measureUnit: String = getMeasureUnit(profiles[3].dayVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(profiles[3].dayVolume)}",
                            measureUnit
                        )
                    } else {
                        // Other types show whole numbers: Math.round gives an Int and rounds
                        // halves up, so 2.5 shows "3" and 0.4 shows "0".
                        numberFormat.minimumFractionDigits = 0
                        profile1_value.text =
                            "${numberFormat.format(Math.round(profiles[0].dayVolume))} ${getMeasureUnit(profiles[0].dayVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(Math.round(profiles[1].dayVolume))} ${getMeasureUnit(profiles[1].dayVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(Math.round(profiles[2].dayVolume))} ${getMeasureUnit(profiles[2].dayVolume)}"
                        var measureUnit = getMeasureUnit(profiles[3].dayVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(Math.round(profiles[3].dayVolume))}",
                            measureUnit
                        )
                    }

                    // Chart segments use the same rounding as the texts, so each segment matches
                    // the number printed beside it.
                    if (showComma()){
                        values.add(FitChartValue(profiles[0].dayVolume, profiles[0].color))
                        values.add(FitChartValue(profiles[1].dayVolume, profiles[1].color))
                        values.add(FitChartValue(profiles[2].dayVolume, profiles[2].color))
                    }else{
                        values.add(FitChartValue(Math.round(profiles[0].dayVolume).toFloat(), profiles[0].color))
                        values.add(FitChartValue(Math.round(profiles[1].dayVolume).toFloat(), profiles[1].color))
                        values.add(FitChartValue(Math.round(profiles[2].dayVolume).toFloat(), profiles[2].color))
                    }

                    // The when below runs only when isFaucet is false, so only its false branch
                    // takes effect.
                    total = if (isFaucet)
                        profiles[3].dayVolume else
                        when (isFaucet) {
                            true -> profiles[3].dayVolume
                            false -> {
                                // Each value is rounded before summing, so the total equals the
                                // sum of the whole numbers shown. Example: 1.4, 2.6, 0.5 and 3.5
                                // round to 1, 3, 1 and 4, giving a total of 9, whereas rounding
                                // the raw sum of 8.0 would give 8.
                                if (!showComma())
                                         (Math.round(profiles[0].dayVolume) + Math.round(profiles[1].dayVolume)+ Math.round(profiles[2].dayVolume) +Math.round(profiles[3].dayVolume)).toFloat()
                                 else
                                     profiles[0].dayVolume + profiles[1].dayVolume+ profiles[2].dayVolume +profiles[3].dayVolume
                            }
                        }
                }
                // Same steps as the day branch, reading monthVolume from each profile.
                getString(R.string.statistics_last_week) -> {
                    if (showComma()) {
                        numberFormat.minimumFractionDigits = 2
                        profile1_value.text =
                            "${numberFormat.format(profiles[0].monthVolume)} ${getMeasureUnit(profiles[0].monthVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(profiles[1].monthVolume)} ${getMeasureUnit(profiles[1].monthVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(profiles[2].monthVolume)} ${getMeasureUnit(profiles[2].monthVolume)}"
                        var measureUnit: String = getMeasureUnit(profiles[3].monthVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(profiles[3].monthVolume)}",
                            measureUnit
                        )
                    } else {
                        numberFormat.minimumFractionDigits = 0
                        profile1_value.text =
                            "${numberFormat.format(Math.round(profiles[0].monthVolume))} ${getMeasureUnit(profiles[0].monthVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(Math.round(profiles[1].monthVolume))} ${getMeasureUnit(profiles[1].monthVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(Math.round(profiles[2].monthVolume))} ${getMeasureUnit(profiles[2].monthVolume)}"
                        var measureUnit: String = getMeasureUnit(profiles[3].monthVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(Math.round(profiles[3].monthVolume))}",
                            measureUnit
                        )
                    }

                    if (showComma()) {
                        values.add(FitChartValue(profiles[0].monthVolume, profiles[0].color))
                        values.add(FitChartValue(profiles[1].monthVolume, profiles[1].color))
                        values.add(FitChartValue(profiles[2].monthVolume, profiles[2].color))
                    } else {
                        values.add(FitChartValue(Math.round(profiles[0].monthVolume).toFloat(), profiles[0].color))
                        values.add(FitChartValue(Math.round(profiles[1].monthVolume).toFloat(), profiles[1].color))
                        values.add(FitChartValue(Math.round(profiles[2].monthVolume).toFloat(), profiles[2].color))
                    }

                    total = if (isFaucet)
                        profiles[3].monthVolume
                    else when (isFaucet) {
                        true -> profiles[3].monthVolume
                        false -> {
                            if (!showComma()) {
                                (Math.round(profiles[0].monthVolume) + Math.round(profiles[1].monthVolume) + Math.round(profiles[2].monthVolume) + Math.round(profiles[3].monthVolume)).toFloat()
                            } else
                                profiles[0].monthVolume + profiles[1].monthVolume + profiles[2].monthVolume + profiles[3].monthVolume
                        }
                    }
                }
                // Same steps as the day branch, reading sixMonthVolume from each profile.
                getString(R.string.statistics_last_month) -> {
                    if (showComma()) {
                        numberFormat.minimumFractionDigits = 2
                        profile1_value.text =
                            "${numberFormat.format(profiles[0].sixMonthVolume)} ${getMeasureUnit(profiles[0].sixMonthVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(profiles[1].sixMonthVolume)} ${getMeasureUnit(profiles[1].sixMonthVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(profiles[2].sixMonthVolume)} ${getMeasureUnit(profiles[2].sixMonthVolume)}"
                        var measureUnit = getMeasureUnit(profiles[3].sixMonthVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(profiles[3].sixMonthVolume)}",
                            measureUnit
                        )
                    } else {
                        numberFormat.minimumFractionDigits = 0
                        profile1_value.text =
                            "${numberFormat.format(Math.round(profiles[0].sixMonthVolume))} ${getMeasureUnit(profiles[0].sixMonthVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(Math.round(profiles[1].sixMonthVolume))} ${getMeasureUnit(profiles[1].sixMonthVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(Math.round(profiles[2].sixMonthVolume))} ${getMeasureUnit(profiles[2].sixMonthVolume)}"
                        var measureUnit = getMeasureUnit(profiles[3].sixMonthVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(Math.round(profiles[3].sixMonthVolume))}",
                            measureUnit
                        )
                    }

                    if (showComma()) {
                        values.add(FitChartValue(profiles[0].sixMonthVolume, profiles[0].color))
                        values.add(FitChartValue(profiles[1].sixMonthVolume, profiles[1].color))
                        values.add(FitChartValue(profiles[2].sixMonthVolume, profiles[2].color))
                    } else {
                        values.add(FitChartValue(Math.round(profiles[0].sixMonthVolume).toFloat(), profiles[0].color))
                        values.add(FitChartValue(Math.round(profiles[1].sixMonthVolume).toFloat(), profiles[1].color))
                        values.add(FitChartValue(Math.round(profiles[2].sixMonthVolume).toFloat(), profiles[2].color))
                    }

                    total = if (isFaucet)
                        profiles[3].sixMonthVolume
                    else when (isFaucet) {
                        true -> profiles[3].sixMonthVolume
                        false -> {
                            if (!showComma()) {
                                (Math.round(profiles[0].sixMonthVolume) + Math.round(profiles[1].sixMonthVolume) + Math.round(profiles[2].sixMonthVolume) + Math.round(profiles[3].sixMonthVolume)).toFloat()
                            } else
                                profiles[0].sixMonthVolume + profiles[1].sixMonthVolume + profiles[2].sixMonthVolume + profiles[3].sixMonthVolume
                        }
                    }
                }
                else -> {
                    // Fallback for any title not matched above, reading yearVolume; it also
                    // catches titles that differ from the resources only in wording or locale.
                    if (showComma()) {
                        numberFormat.minimumFractionDigits = 2
                        profile1_value.text =
                            "${numberFormat.format(profiles[0].yearVolume)} ${getMeasureUnit(profiles[0].yearVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(profiles[1].yearVolume)} ${getMeasureUnit(profiles[1].yearVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(profiles[2].yearVolume)} ${getMeasureUnit(profiles[2].yearVolume)}"
                        var measureUnit = getMeasureUnit(profiles[3].yearVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(profiles[3].yearVolume)}",
                            measureUnit
                        )
                    } else {
                        numberFormat.minimumFractionDigits = 0
                        profile1_value.text =
                            "${numberFormat.format(Math.round(profiles[0].yearVolume))} ${getMeasureUnit(profiles[0].yearVolume)}"
                        profile2_value.text =
                            "${numberFormat.format(Math.round(profiles[1].yearVolume))} ${getMeasureUnit(profiles[1].yearVolume)}"
                        profile3_value.text =
                            "${numberFormat.format(Math.round(profiles[2].yearVolume))} ${getMeasureUnit(profiles[2].yearVolume)}"
                        var measureUnit = getMeasureUnit(profiles[3].yearVolume)
                        if (measureUnit.isEmpty()) {
                            measureUnit = getString(R.string.liters_statistic)
                        }
                        totalText_subtitle.text = String.format(
                            getString(R.string.statistics_total_volume_subtitle),
                            "${numberFormat.format(Math.round(profiles[3].yearVolume))}",
                            measureUnit
                        )
                    }

                    if (showComma()) {
                        values.add(FitChartValue(profiles[0].yearVolume, profiles[0].color))
                        values.add(FitChartValue(profiles[1].yearVolume, profiles[1].color))
                        values.add(FitChartValue(profiles[2].yearVolume, profiles[2].color))
                    } else {
                        values.add(FitChartValue(Math.round(profiles[0].yearVolume).toFloat(), profiles[0].color))
                        values.add(FitChartValue(Math.round(profiles[1].yearVolume).toFloat(), profiles[1].color))
                        values.add(FitChartValue(Math.round(profiles[2].yearVolume).toFloat(), profiles[2].color))
                    }

                    total = if (isFaucet)
                        profiles[3].yearVolume
                    else when (isFaucet) {
                        true -> profiles[3].yearVolume
                        false -> {
                            if (!showComma())
                                (Math.round(profiles[0].yearVolume) + Math.round(profiles[1].yearVolume)+ Math.round(profiles[2].yearVolume)+ Math.round(profiles[3].yearVolume)).toFloat()
                            else
                                profiles[0].yearVolume + profiles[1].yearVolume+ profiles[2].yearVolume+ profiles[3].yearVolume
                        }
                    }
                }
            }
            // The unit is looked up with the unrounded total. For usage, the plural is picked from
            // the rounded value, so a total of 1.6 shows "2" with the form chosen for 2.
            if (showComma()) {
                // Same decimal rule as the rows. In the rounded case the total is already a sum of
                // whole numbers, except with isFaucet set, where the fourth value is rounded only
                // here.
                numberFormat.minimumFractionDigits = 2
                statistics_total.text = "${numberFormat.format(total)} ${getMeasureUnit(total)}"
            } else {
                numberFormat.minimumFractionDigits = 0
                statistics_total.text =
                    "${numberFormat.format(Math.round(total))} ${getMeasureUnit(total)}"
            }

            // Inside this run, setMinValue and maxValue belong to the chart view.
            piechart_new.run {
                setMinValue(0f)
                // The maximum includes the fourth profile's value, which has no segment, so the
                // three segments add up to less than the maximum whenever that value is positive.
                // On a faucet page the maximum is the fourth value alone.
                maxValue = total
                setValues(values)
            }
        }

        // Must run after all texts are set, since it measures their final lengths including the
        // unit suffixes.
        checkTextsSizes()
    }

    /**
     * Hides rows with invisible rather than gone, so they keep their space and the layout does not
     * shift. On a non-faucet page nothing changes here, and the rows keep the visibility given by
     * the layout.
     */
    private fun setUIVisibility(isFaucet: Boolean) {
        if (this.isFaucet) {
            profile1_value_container.invisible()
            profile1.invisible()
            line1.invisible()
            profile2_value_container.invisible()
            profile2.invisible()
            line2.invisible()
            profile3_value_container.invisible()
            profile3.invisible()
            txtHome.invisible()
            home_value_container.invisible()
        }
    }

    /**
     * Puts the lowercased type name into the statistics_evolution_total template, and a type
     * matching none of the five strings yields an empty name. Each branch returns the string it
     * matched, so for known types the result is simply the type in lowercase, using the default
     * locale.
     */
    private fun getTotalText(): String {
        return String.format(
            getString(R.string.statistics_evolution_total),
            when (type) {
                getString(R.string.statistics_volume) -> getString(R.string.statistics_volume)
                getString(R.string.statistics_energy) -> getString(R.string.statistics_energy)
                getString(R.string.statistics_cost) -> getString(R.string.statistics_cost)
                getString(R.string.statistics_averagee) -> getString(R.string.statistics_averagee)
                getString(R.string.statistics_usage) -> getString(R.string.statistics_usage)
                else -> ""
            }.toLowerCase()
        )
    }

    // Every type other than volume also hides the liter icons.
    private fun getMeasureUnit(quantity: Float = 0f): String {
        // Callers append the result after a space, so an empty result leaves a trailing space in
        // the text; the subtitle code treats an empty result as the signal to use the liters
        // string.
        return when (type) {
            // Volume returns no unit text and leaves the liter icons visible to stand for the
            // unit.
            getString(R.string.statistics_volume) -> ""
            getString(R.string.statistics_energy) -> {
                hideLiterImages()
                getString(R.string.kw)
            }
            getString(R.string.statistics_cost) -> {
                hideLiterImages()
                getString(R.string.euro)
            }
            getString(R.string.statistics_averagee) -> {
                hideLiterImages()
                getString(R.string.minutes)
            }
            getString(R.string.statistics_usage) -> {
                hideLiterImages()
                // The quantity is rounded like the shown value, so 2.9 selects the plural form for 3.
                resources.getQuantityString(
                    R.plurals.timesUsed,
                    Math.round(quantity)
                )
            }
            else -> {
                hideLiterImages()
                ""
            }
        }
    }

    /**
     * True only for energy and cost; every other type, volume included, is shown rounded to whole
     * numbers.
     */
    private fun showComma(): Boolean {
        return type == getString(R.string.statistics_energy) ||
                type == getString(R.string.statistics_cost)
    }

    /**
     * GONE removes the icons from layout, so the value texts close up where the icons were;
     * nothing in this class makes them visible again.
     */
    private fun hideLiterImages() {
        imgLiterTotal.visibility = View.GONE
        literImg1.visibility = View.GONE
        literImg2.visibility = View.GONE
        literImg3.visibility = View.GONE
        imgLiterHome.visibility = View.GONE
    }

    /**
     * Only ever lowers sizes, to 28 and 16 sp: a text of five or more characters is shrunk,
     * counting separators, the space and any unit. Example: a volume text "1,234 " has six
     * characters and shrinks, while "12 " has three and keeps the layout size.
     */
    private fun checkTextsSizes() {
        if (statistics_total.text.toString().length >= 5) {
            statistics_total.textSize = 28f
        }
        if (profile1_value.text.toString().length >= 5) {
            profile1_value.textSize = 16f
        }
        if (profile2_value.text.toString().length >= 5) {
            profile2_value.textSize = 16f
        }
        if (profile3_value.text.toString().length >= 5) {
            profile3_value.textSize = 16f
        }
    }
}
