/*
 * Shows one period's statistics for three profiles and a fourth combined entry as labelled numbers
 * and a fit chart. The companion factory stores the graph model, type string and faucet flag on
 * fields, and onResume reads them back. onResume picks a volume field by matching the graph title
 * against localized period strings, fills the texts, builds the chart slices and total, then
 * shrinks long numbers. Because the fields are lateinit and set only by newInstance, the page must
 * be created through it before it resumes.
 */
package com.drabelia.view.activity.menu.fragments.statistics.details.adapter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabelia.R
import com.drabelia.utils.GraphModel
import com.drabelia.utils.inflate
import com.drabelia.utils.invisible
import com.drabelia.view.base.fragment.BaseFragment
import com.txusballesteros.widgets.FitChartValue
import java.text.NumberFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_detail_statistics.*
import org.jetbrains.anko.textColor

class DetailStatisticsPage : BaseFragment() {

    companion object {
        /**
         * Sets the three fields directly on the new instance rather than through arguments;
         * onResume is the only reader.
         */
        fun newInstance(
            profileStatistics: GraphModel, type: String, isFaucet: Boolean
        ): DetailStatisticsPage {
            val fragment = DetailStatisticsPage()

            fragment.profileStatistics = profileStatistics
            fragment.type = type
            fragment.isFaucet = isFaucet

            return fragment
        }
    }

    /**
     * Colour of the slice for profiles[3], which is always added first and so sits apart from the
     * three profile-coloured slices.
     */
    private var defaultColor = Color.parseColor("#f0f0f0")

    /**
     * When true, the three profile rows are hidden and the chart total is profiles[3] alone
     * instead of the sum of all four.
     */
    private var isFaucet = false
    /**
     * Must hold at least four profiles: indices 0 to 2 are the shown profiles and index 3 is the
     * combined entry, so a shorter list throws IndexOutOfBoundsException in onResume.
     */
    private lateinit var profileStatistics: GraphModel
    /**
     * Compared against localized strings to choose both the total label and the measure unit.
     */
    private lateinit var type: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null container the safe call yields a null view.
        return container?.inflate(R.layout.fragment_detail_statistics)
    }

    /**
     * All binding happens on each resume; the chart value list is created fresh here, so resuming
     * twice does not duplicate slices.
     */
    override fun onResume() {
        super.onResume()
        // Visibility is set first so hidden rows are never shown with data for a faucet.
        setUIVisibility(isFaucet)

        title.text = profileStatistics.graphTitle
        totalText.text = getTotalText()
        profile1.text = profileStatistics.profiles[0].name
        profile2.text = profileStatistics.profiles[1].name
        profile3.text = profileStatistics.profiles[2].name
        profile1_value.textColor = profileStatistics.profiles[0].color
        profile2_value.textColor = profileStatistics.profiles[1].color
        profile3_value.textColor = profileStatistics.profiles[2].color

        literImg1.setColorFilter(profileStatistics.profiles[0].color)
        literImg2.setColorFilter(profileStatistics.profiles[1].color)
        literImg3.setColorFilter(profileStatistics.profiles[2].color)

        val values: ArrayList<FitChartValue> = arrayListOf()

        // Every number passed to this formatter is already rounded to a whole value, so it only
        // adds locale grouping, for example 12345 becomes "12,345" in an English locale.
        val nf = NumberFormat.getNumberInstance(Locale.getDefault())
        nf.minimumFractionDigits = 0

        // The title picks the volume field: last day uses dayVolume, last week uses monthVolume,
        // last month uses sixMonthVolume, and any other title, matched or not, uses yearVolume.
        // Each branch fills the texts and slices and yields the chart total.
        val totalValue: Float = when (profileStatistics.graphTitle) {
            getString(R.string.statistics_last_day) -> {

                profile1_value.text = nf.format(Math.round(profileStatistics.profiles[0].dayVolume))
                profile2_value.text = nf.format(Math.round(profileStatistics.profiles[1].dayVolume))
                profile3_value.text = nf.format(Math.round(profileStatistics.profiles[2].dayVolume))

                // An empty unit means the volume type, so the subtitle falls back to the liters
                // string.
                val measureUnit = getMeasureUnit()
                totalText_subtitle.text = String.format(
                    getString(R.string.statistics_total_volume_subtitle),
                    nf.format(Math.round(profileStatistics.profiles[3].dayVolume)),
                    if (measureUnit.isEmpty()) getString(R.string.liters_statistic) else measureUnit
                )

                // Slice order is profiles[3] in defaultColor, then profiles 0, 1 and 2 in their
                // own colours; each value is rounded before conversion to Float.
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[3].dayVolume).toFloat(),
                        defaultColor
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[0].dayVolume).toFloat(),
                        profileStatistics.profiles[0].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[1].dayVolume).toFloat(),
                        profileStatistics.profiles[1].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[2].dayVolume).toFloat(),
                        profileStatistics.profiles[2].color
                    )
                )
                // Faucet total is profiles[3] unrounded; otherwise it is the sum of all four
                // rounded values, for example 1.4, 2.6, 3.5 and 10.2 give 1 + 3 + 4 + 10 = 18.
                if (isFaucet) {
                    profileStatistics.profiles[3].dayVolume
                } else {
                    (Math.round(profileStatistics.profiles[0].dayVolume) + Math.round(
                        profileStatistics.profiles[1].dayVolume
                    ) + Math.round(profileStatistics.profiles[2].dayVolume) + Math.round(
                        profileStatistics.profiles[3].dayVolume
                    )).toFloat()
                }
            }
            // Same steps as the day branch, reading monthVolume.
            getString(R.string.statistics_last_week) -> {
                profile1_value.text = nf.format(Math.round(profileStatistics.profiles[0].monthVolume))
                profile2_value.text = nf.format(Math.round(profileStatistics.profiles[1].monthVolume))
                profile3_value.text = nf.format(Math.round(profileStatistics.profiles[2].monthVolume))

                val measureUnit = getMeasureUnit()
                totalText_subtitle.text = String.format(
                    getString(R.string.statistics_total_volume_subtitle),
                    nf.format(Math.round(profileStatistics.profiles[3].monthVolume)),
                    if (measureUnit.isEmpty()) getString(R.string.liters_statistic) else measureUnit
                )

                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[3].monthVolume).toFloat(),
                        defaultColor
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[0].monthVolume).toFloat(),
                        profileStatistics.profiles[0].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[1].monthVolume).toFloat(),
                        profileStatistics.profiles[1].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[2].monthVolume).toFloat(),
                        profileStatistics.profiles[2].color
                    )
                )
                if (isFaucet) {
                    profileStatistics.profiles[3].monthVolume
                } else {
                    (Math.round(profileStatistics.profiles[0].monthVolume) + Math.round(
                        profileStatistics.profiles[1].monthVolume
                    ) + Math.round(profileStatistics.profiles[2].monthVolume) + Math.round(
                        profileStatistics.profiles[3].monthVolume
                    )).toFloat()
                }
            }
            // Same steps again, reading sixMonthVolume.
            getString(R.string.statistics_last_month) -> {
                profile1_value.text =
                    nf.format(Math.round(profileStatistics.profiles[0].sixMonthVolume))
                profile2_value.text =
                    nf.format(Math.round(profileStatistics.profiles[1].sixMonthVolume))
                profile3_value.text =
                    nf.format(Math.round(profileStatistics.profiles[2].sixMonthVolume))

                val measureUnit = getMeasureUnit()
                totalText_subtitle.text = String.format(
                    getString(R.string.statistics_total_volume_subtitle),
                    nf.format(Math.round(profileStatistics.profiles[3].sixMonthVolume)),
                    if (measureUnit.isEmpty()) getString(R.string.liters_statistic) else measureUnit
                )

                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[3].sixMonthVolume).toFloat(),
                        defaultColor
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[0].sixMonthVolume).toFloat(),
                        profileStatistics.profiles[0].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[1].sixMonthVolume).toFloat(),
                        profileStatistics.profiles[1].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[2].sixMonthVolume).toFloat(),
                        profileStatistics.profiles[2].color
                    )
                )
                if (isFaucet) {
                    profileStatistics.profiles[3].sixMonthVolume
                } else {
                    (Math.round(profileStatistics.profiles[0].sixMonthVolume) + Math.round(
                        profileStatistics.profiles[1].sixMonthVolume
                    ) + Math.round(profileStatistics.profiles[2].sixMonthVolume) + Math.round(
                        profileStatistics.profiles[3].sixMonthVolume
                    )).toFloat()
                }
            }
            else -> {
                // Fallback branch for any other title, reading yearVolume.
                profile1_value.text =
                    nf.format(Math.round(profileStatistics.profiles[0].yearVolume))
                profile2_value.text =
                    nf.format(Math.round(profileStatistics.profiles[1].yearVolume))
                profile3_value.text =
                    nf.format(Math.round(profileStatistics.profiles[2].yearVolume))

                val measureUnit = getMeasureUnit()
                totalText_subtitle.text = String.format(
                    getString(R.string.statistics_total_volume_subtitle),
                    nf.format(Math.round(profileStatistics.profiles[3].yearVolume)),
                    if (measureUnit.isEmpty()) getString(R.string.liters_statistic) else measureUnit
                )

                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[3].yearVolume).toFloat(),
                        defaultColor
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[0].yearVolume).toFloat(),
                        profileStatistics.profiles[0].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[1].yearVolume).toFloat(),
                        profileStatistics.profiles[1].color
                    )
                )
                values.add(
                    FitChartValue(
                        Math.round(profileStatistics.profiles[2].yearVolume).toFloat(),
                        profileStatistics.profiles[2].color
                    )
                )
                if (isFaucet) {
                    profileStatistics.profiles[3].yearVolume
                } else {
                    (Math.round(profileStatistics.profiles[0].yearVolume) + Math.round(
                        profileStatistics.profiles[1].yearVolume
                    ) + Math.round(profileStatistics.profiles[2].yearVolume) + Math.round(
                        profileStatistics.profiles[3].yearVolume
                    )).toFloat()
                }
            }
        }
        // The shown total is rounded, but the chart keeps the unrounded Float, which can differ
        // only in the faucet case.
        statistics_total.text = nf.format(Math.round(totalValue))
        piechart_new.setMinValue(0f)
        // The chart spans 0 to the total, so each slice shows its share of it; for a faucet the
        // profiles[3] slice alone equals the maximum.
        piechart_new.setMaxValue(totalValue)
        piechart_new.setValues(values)

        // Must run after every text is set, because it measures the formatted strings.
        checkTextsSizes()
    }

    /**
     * Only hides views; when the flag is false, the views keep the visibility they were inflated
     * with.
     */
    private fun setUIVisibility(isFaucet: Boolean) {
        if (isFaucet) {
            profile1_value_container.invisible()
            profile1.invisible()
            line1.invisible()

            profile2_value_container.invisible()
            profile2.invisible()
            line2.invisible()

            profile3_value_container.invisible()
            profile3.invisible()

            // The home label and its value container are hidden together with the profile rows.
            txtHome.invisible()
            home_value_container.invisible()
        }
    }

    /**
     * Maps the type to its total label; a type matching none of the five strings gives an empty
     * label.
     */
    private fun getTotalText(): String {
        return when (type) {
            getString(R.string.statistics_volume) ->
                getString(R.string.statistics_total_volume)
            getString(R.string.statistics_energy) ->
                getString(R.string.statistics_total_energy)
            getString(R.string.statistics_cost) ->
                getString(R.string.statistics_total_cost)
            getString(R.string.statistics_averagee) ->
                getString(R.string.statistics_total_average)
            getString(R.string.statistics_usage) ->
                getString(R.string.statistics_total_usage)
            else -> ""
        }
    }

    /**
     * The volume type has no case here and returns an empty string, which callers replace with the
     * liters string. Usage asks the plurals resource for quantity 2 to get its plural wording.
     */
    private fun getMeasureUnit(isSubtitle: Boolean = false): String {
        return when (type) {
            getString(R.string.statistics_energy) ->
                getString(R.string.statistics_energy_mesure)
            getString(R.string.statistics_cost) -> getString(R.string.euro)
            getString(R.string.statistics_averagee) ->
                getString(R.string.minutes)
            getString(R.string.statistics_usage) -> resources.getQuantityString(
                R.plurals.timesUsed,
                2
            )
            else -> ""
        }
    }

    /**
     * A length of 5 or more, grouping separators included, shrinks the text: "1,234" has five
     * characters and shrinks, while "999" keeps its size. The total drops to 28 and each profile
     * value to 16.
     */
    fun checkTextsSizes() {
        if (statistics_total.text.toString().length >= 5) {
            statistics_total.textSize = 28F
        }
        if (profile1_value.text.toString().length >= 5) {
            profile1_value.textSize = 16F
        }
        if (profile2_value.text.toString().length >= 5) {
            profile2_value.textSize = 16F
        }
        if (profile3_value.text.toString().length >= 5) {
            profile3_value.textSize = 16F
        }
    }
}
