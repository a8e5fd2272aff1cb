/*
 * Error handler for one thing's custom-data fetch that ignores the failure.
 */
package com.drabelia.view.activity.menu.selectshower

internal val LinkedDeviceCustomDataErrorCallback: (Throwable) -> kotlin.Unit = {
}
