/*
 * Empty error handler for thing evolution requests; throwable is discarded.
 */
package com.drabelia.view.activity.menu

val GetThingEvolutionsErrorCallback: (Throwable) -> Unit = {

}
