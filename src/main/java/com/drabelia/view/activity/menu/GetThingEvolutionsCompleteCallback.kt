/*
 * Empty completion handler for thing evolution requests; does nothing.
 */
package com.drabelia.view.activity.menu

val GetThingEvolutionsCompleteCallback: () -> Unit = {

}
