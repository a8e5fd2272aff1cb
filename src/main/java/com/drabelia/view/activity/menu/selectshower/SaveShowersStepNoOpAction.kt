/*
 * Action that does nothing when invoked.
 */
package com.drabelia.view.activity.menu.selectshower

internal val SaveShowersStepNoOpAction: () -> kotlin.Unit = {}
