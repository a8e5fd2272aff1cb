/*
 * Empty success handler for thing stats; the list is ignored.
 */
package com.drabelia.view.activity.menu

import com.drabelia.domain.models.StatsModel

val GetThingStatsSuccessCallback: (ArrayList<StatsModel>) -> Unit = {

            }
