/*
 * Pairs a title with a time kept as text; both fields are mutable.
 */
package com.drabelia.domain.entities

data class MaintenanceEntity(var title: String, var time_text: String)
