/*
 * Empty completion handler for the showers load; does nothing.
 */
package com.drabelia.view.activity.menu

val GetThingsCompleteCallback: () -> Unit = {

}
