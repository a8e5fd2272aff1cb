/*
 * Action passed as the third use-case argument that does nothing.
 */
package com.drabelia.view.activity.menu.selectshower

internal val SaveShowersNoOpAction: () -> kotlin.Unit = {}
