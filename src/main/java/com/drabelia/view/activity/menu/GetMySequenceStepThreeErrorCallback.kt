/*
 * Empty handler for step-three read errors; the message is discarded.
 */
package com.drabelia.view.activity.menu

val GetMySequenceStepThreeErrorCallback: (String) -> Unit = {

}
