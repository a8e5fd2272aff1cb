/*
 * Empty completion handler for thing stats requests; does nothing.
 */
package com.drabelia.view.activity.menu

val GetThingStatsCompleteCallback: () -> Unit = {

}
