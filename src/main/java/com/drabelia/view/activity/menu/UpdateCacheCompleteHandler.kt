package com.drabelia.view.activity.menu

/**
 * Does nothing when a cache request completes.
 */
internal object UpdateCacheCompleteHandler : () -> Unit {
    override fun invoke() {
        //Not implemented
    }
}
