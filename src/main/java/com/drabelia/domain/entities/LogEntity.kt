/*
 * Holds a key, a datetime kept as text, and a read-only value.
 */
package com.drabelia.domain.entities

data class LogEntity(
    var key: String,
    var datetime: String,
    val value: String,
)
