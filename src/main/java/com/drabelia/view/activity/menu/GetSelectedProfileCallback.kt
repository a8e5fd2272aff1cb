/*
 * Empty handler for a selected-profile value, which is ignored.
 */
package com.drabelia.view.activity.menu

val GetSelectedProfileCallback: (Int) -> Unit  = {

}
