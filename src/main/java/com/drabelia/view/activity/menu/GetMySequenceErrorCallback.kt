/*
 * Empty handler for sequence read errors; the message is discarded.
 */
package com.drabelia.view.activity.menu

val GetMySequenceErrorCallback: (String) -> Unit = {

}
