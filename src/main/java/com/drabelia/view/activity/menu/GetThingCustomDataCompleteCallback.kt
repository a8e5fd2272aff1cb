/*
 * Empty completion handler for thing custom-data requests; does nothing.
 */
package com.drabelia.view.activity.menu

val GetThingCustomDataCompleteCallback: () -> Unit   = {

}
