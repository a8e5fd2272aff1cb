/*
 * Keeps alarms in one SQLite table through a single helper held in the companion and opened
 * lazily. init must run before create, update, deleteEntry or getAll. The first of those calls
 * builds the helper and opens a writable connection, which stays open until deactivate. values
 * maps an Alarm to columns and getAll maps rows back, so the two must agree on each column's
 * encoding.
 */
package com.drabelia.view.activity.alarm.newalarm.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.drabelia.utils.alarmTable
import com.drabelia.utils.columnAlarmActive
import com.drabelia.utils.columnAlarmDays
import com.drabelia.utils.columnAlarmId
import com.drabelia.utils.columnAlarmName
import com.drabelia.utils.columnAlarmSnooze
import com.drabelia.utils.columnAlarmTime
import com.drabelia.utils.columnAlarmTone
import com.drabelia.utils.columnAlarmVibrate
import com.drabelia.utils.databaseName
import com.drabelia.utils.databaseVersion
import com.drabelia.view.activity.alarm.newalarm.model.Alarm
import java.util.Calendar

/**
 * The alarms' SQLite store. Screens call init when they show and deactivate when they leave;
 * deactivate closes the connection, and the next call opens it again.
 */
class Database private constructor(context: Context) :
        SQLiteOpenHelper(context, databaseName, null, databaseVersion) {

    /**
     * Booleans are 0/1 integers, both times are epoch milliseconds, and days is a comma-joined
     * text, matching values and getAll.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $alarmTable ( " +
                "$columnAlarmId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$columnAlarmActive INTEGER NOT NULL, " +
                "$columnAlarmTime INTEGER NOT NULL, " +
                "$columnAlarmDays TEXT NOT NULL, " +
                "$columnAlarmName TEXT NOT NULL, " +
                "$columnAlarmVibrate INTEGER NOT NULL, " +
                "$columnAlarmTone TEXT NOT NULL, " +
                "$columnAlarmSnooze INTEGER NOT NULL)")
    }

    /**
     * Any version change drops the table with every stored alarm, then rebuilds it empty.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $alarmTable")
        onCreate(db)
    }

    companion object {
        private var context: Context? = null
        /**
         * Cleared by deactivate; the getter below creates a new helper on the next access.
         */
        private var instance: Database? = null

        /**
         * Every public operation goes through here, so each one reopens the store after
         * deactivate; if init never ran, context!! throws NullPointerException.
         */
        private val database: SQLiteDatabase
            get() {
                if (instance == null) instance = Database(context!!)
                return instance!!.writableDatabase
            }

        fun init(context: Context) {
            this.context = context.applicationContext
        }

        fun deactivate() {
            instance?.close()
            instance = null
        }

        /**
         * Serves create and update alike; id is left out, so insert lets SQLite assign it and
         * update never changes it.
         */
        private fun values(alarm: Alarm): ContentValues {
            val values = ContentValues()
            values.put(columnAlarmActive, if (alarm.alarmActive) 1 else 0)
            values.put(columnAlarmTime, alarm.alarmTime.timeInMillis)
            // For example, [MONDAY, FRIDAY] becomes "MONDAY,FRIDAY", and no days becomes an empty
            // string.
            values.put(columnAlarmDays, alarm.days.joinToString(",") { it.name })
            values.put(columnAlarmName, alarm.alarmName)
            values.put(columnAlarmVibrate, if (alarm.vibrate) 1 else 0)
            values.put(columnAlarmTone, alarm.alarmTonePath)
            // snoozeTime's getter returns the next ring time computed at this moment, so that
            // instant is stored, not the raw field.
            values.put(columnAlarmSnooze, alarm.snoozeTime.timeInMillis)
            return values
        }

        fun create(alarm: Alarm): Long {
            // insert returns the new row id, or -1 if the row could not be written; either value
            // is copied into the alarm.
            val id = database.insert(alarmTable, null, values(alarm))
            alarm.id = id.toInt()
            return id
        }

        fun update(alarm: Alarm): Int {
            // The id must come from create or getAll; the result is the number of rows changed, 0
            // when no row has that id.
            return database.update(alarmTable, values(alarm), "$columnAlarmId = ?", arrayOf(alarm.id.toString()))
        }

        fun deleteEntry(id: Int): Int {
            return database.delete(alarmTable, "$columnAlarmId = ?", arrayOf(id.toString()))
        }

        /**
         * Every stored alarm, by id.
         */
        fun getAll(): List<Alarm> {
            val alarms = ArrayList<Alarm>()
            database.query(alarmTable, null, null, null, null, null, columnAlarmId).use { cursor ->
                while (cursor.moveToNext()) {
                    val alarm = Alarm()
                    alarm.id = cursor.getInt(cursor.getColumnIndexOrThrow(columnAlarmId))
                    alarm.alarmActive = cursor.getInt(cursor.getColumnIndexOrThrow(columnAlarmActive)) == 1
                    alarm.alarmTime = Calendar.getInstance().apply {
                        timeInMillis = cursor.getLong(cursor.getColumnIndexOrThrow(columnAlarmTime))
                    }
                    val days = cursor.getString(cursor.getColumnIndexOrThrow(columnAlarmDays))
                    // Splitting an empty string gives one empty piece, which the filter drops, so
                    // no days reads back as an empty array; an unknown name makes valueOf throw.
                    alarm.days = days.split(",").filter { it.isNotEmpty() }.map { Alarm.Day.valueOf(it) }.toTypedArray()
                    alarm.alarmName = cursor.getString(cursor.getColumnIndexOrThrow(columnAlarmName))
                    alarm.vibrate = cursor.getInt(cursor.getColumnIndexOrThrow(columnAlarmVibrate)) == 1
                    alarm.alarmTonePath = cursor.getString(cursor.getColumnIndexOrThrow(columnAlarmTone))
                    // Only the hour, minute and second of this value matter on read, because
                    // snoozeTime's getter rebuilds the date from now and the days.
                    alarm.snoozeTime = Calendar.getInstance().apply {
                        timeInMillis = cursor.getLong(cursor.getColumnIndexOrThrow(columnAlarmSnooze))
                    }
                    alarms.add(alarm)
                }
            }
            return alarms
        }
    }
}
