/*
 * Completion callback used by MaxTempFallbackHandler; its body is empty.
 */
package com.drabelia.view.activity.menu

internal object MaxTempFallbackCompleteHandler:()->Unit {

    override fun invoke() {
    }
}
