/*
 * Empty error handler for thing custom-data requests; throwable is discarded.
 */
package com.drabelia.view.activity.menu

val GetThingCustomDataErrorCallback: (Throwable) -> Unit = {

}
