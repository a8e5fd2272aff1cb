/*
 * Empty error handler for the showers load; throwable is discarded.
 */
package com.drabelia.view.activity.menu

val GetThingsErrorCallback: (Throwable) -> Unit = {

}
