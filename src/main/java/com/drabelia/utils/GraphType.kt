/*
 * Lists the four periods a statistics graph can cover.
 */
package com.drabelia.utils

enum class GraphType {
    DAY,
    MONTH,
    SIXMONTH,
    YEAR
}
