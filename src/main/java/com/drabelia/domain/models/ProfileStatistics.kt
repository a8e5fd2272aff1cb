/*
 * Read-only volume totals for one named profile over a day, month, six months and year, plus a
 * colour value.
 */
package com.drabelia.domain.models

data class ProfileStatistics(
    val name: String,
    val dayVolume: Float,
    val monthVolume: Float,
    val sixMonthVolume: Float,
    val yearVolume: Float,
    val color: Int
)
