/*
 * Holds a person's first and last name as two plain strings.
 */
package com.drabelia.data.net.model

data class Name(
    val first: String,
    val last: String
)
