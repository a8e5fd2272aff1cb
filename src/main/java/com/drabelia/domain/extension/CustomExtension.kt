/*
 * Null guards over varargs: guardLet returns the values as a non-null list or runs a closure that
 * cannot return, and ifLet calls its closure only when none is null.
 */
package com.drabelia.domain.extension

inline fun <T:Any>guardLet(vararg elements: T?, closure: () -> Nothing): List<T> {
    // A call with no arguments passes the check and returns an empty list.
    return if (!elements.all { it != null }) { closure() } else { elements.filterNotNull() }
}

inline fun <T:Any>ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) { closure(elements.filterNotNull()) }
}
