/*
 * Lists the seven weekdays by Spanish name, starting from Monday.
 */
package com.drabelia.domain

enum class Days{
    LUNES, MARTES, MIERCOLES, JUEVES, VIERNES, SABADO, DOMINGO
}
