/*
 * Holds what one statistics graph needs: its period type, the profile statistics to plot, and a
 * title string looked up from the Android resources through the given context.
 */
package com.drabelia.utils

import android.content.Context
import com.drabelia.R
import com.drabelia.domain.models.ProfileStatistics
import java.util.ArrayList

data class GraphModel(var type: GraphType, var profiles: ArrayList<ProfileStatistics>, val context: Context) {

    /**
     * Computed once at construction, so assigning a new type afterwards leaves the title
     * unchanged.
     */
    val graphTitle = when(type) {
        GraphType.DAY -> context.getString(R.string.statistics_last_day)
        GraphType.MONTH -> context.getString(R.string.statistics_last_week)
        GraphType.SIXMONTH -> context.getString(R.string.statistics_last_month)
        GraphType.YEAR -> context.getString(R.string.statistics_last_year)
    }
}
