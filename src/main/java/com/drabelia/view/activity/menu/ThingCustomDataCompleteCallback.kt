/*
 * Empty completion handler passed to custom-data requests; does nothing.
 */
package com.drabelia.view.activity.menu

val ThingCustomDataCompleteCallback: () -> Unit = {

}
