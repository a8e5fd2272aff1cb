/*
 * Immutable pair of strings; data-class equality compares apiVersion and appId.
 */
package com.drabelia.domain.entities

data class RequestData (
    val apiVersion :String,
    val appId : String
)
