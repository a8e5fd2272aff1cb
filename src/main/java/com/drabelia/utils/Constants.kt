/*
 * Holds app-wide constants: addresses of help and legal pages, the database name and version, the
 * alarm table and its column names, and alarm parameter keys.
 */
package com.drabelia.utils

const val HOW_IT_WORKS_URL = "http://www.help-site.example/app/help/Help.html"
const val TECHNICAL_SUPPORT_URL = "http://www.help-site.example/app/technical%20support/Technical%20support.html"
const val PRIVACY_POLICY_URL = "http://www.help-site.example/app/privacy%20and%20policies/privacy%20and%20policies.html"
const val TERMS_AND_CONDITIONS_URL = "http://www.help-site.example/app/terms%20and%20conditions/Terms%20and%20conditions.html"
/**
 * The _ROCA variants point to a second privacy page and a second terms page, on another site over
 * https.
 */
const val PRIVACY_POLICY_URL_ROCA = "https://www.brand-site.example/footer/legal/politica-privacidad"
const val TERMS_AND_CONDITIONS_URL_ROCA = "https://www.brand-site.example/footer/legal/app-terminos-condiciones"

//DB
val databaseName = "DB"
val databaseVersion = 1

//Table
val alarmTable = "alarm"

//Columns
val columnAlarmId = "_id"
val columnAlarmTime = "alarm_time"
val columnAlarmDays = "alarm_days"
val columnAlarmName = "alarm_name"
val columnAlarmVibrate = "alarm_vibrate"
val columnAlarmTone = "alarm_tone"
val columnAlarmSnooze = "alarm_snooze"
val columnAlarmActive = "alarm_active"

//Parameters
val alarmTime = "alarm_time"
/**
 * alarmName holds the same string as columnAlarmName, and alarmTime holds the same string as
 * columnAlarmTime.
 */
val alarmName = "alarm_name"
val alarmOn = "alarm_on"
val alarmOff = "alarm_off"
val alarmExtra = "alarm"
val alarmServiceExtra = "alarm_service_extra"
val broadcastReceiverExtra = "bradcast_extra"
val bundleExtra = "bundle"
