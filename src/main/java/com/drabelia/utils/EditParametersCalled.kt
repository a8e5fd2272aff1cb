/*
 * Lists four choices, WARMUP, CHILD, SEQUENCE and BATH, with no extra state.
 */
package com.drabelia.utils

enum class EditParametersCalled {
    WARMUP,
    CHILD,
    SEQUENCE,
    BATH
}
