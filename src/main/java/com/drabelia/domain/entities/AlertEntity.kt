/*
 * Holds an alert's title and its display time text, both mutable.
 */
package com.drabelia.domain.entities

data class AlertEntity (var title: String,
                        var time_text: String)
