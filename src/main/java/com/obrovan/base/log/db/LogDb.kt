/*
 * Stores log records in one SQLite table through a singleton helper that is created on first use.
 * Callers go through withDatabase, which opens the helper on LogManager's application context.
 * LogRecords inserts a record, reads the one with the highest id, and deletes every record at or
 * below a given id.
 */
package com.obrovan.base.log.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.logging2.LogManager
import app.logmodel.LogRecord
import java.util.Date

/**
 * The log database: one table of log records, opened on the context LogManager holds.
 */
class LogDb private constructor(context: Context) : SQLiteOpenHelper(context, NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE log_records (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL, " +
                "level TEXT NOT NULL, type TEXT NOT NULL, message TEXT NOT NULL, pid TEXT NOT NULL, tid TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun logRecords() = LogRecords(writableDatabase)

    class LogRecords(private val db: SQLiteDatabase) {
        // Time is stored as epoch milliseconds. Returns the new row id, or -1 when the insert
        // fails.
        fun insert(record: LogRecord): Long = db.insert("log_records", null, ContentValues().apply {
            put("time", record.time.time)
            put("level", record.level)
            put("type", record.type)
            put("message", record.message)
            put("pid", record.pid)
            put("tid", record.tid)
        })

        /** The newest record, or null when there is none. */
        fun getFirst(): LogRecord? =
            db.rawQuery("SELECT id, time, level, type, message, pid, tid FROM log_records ORDER BY id DESC LIMIT 1", null).use {
                // On an empty table the cursor can't move to a first row, so this gives null; use
                // closes the cursor either way.
                if (!it.moveToFirst()) null
                else LogRecord(it.getLong(0), Date(it.getLong(1)), it.getString(2), it.getString(3),
                    it.getString(4), it.getString(5), it.getString(6))
            }

        // Returns how many rows were removed; for example, maxId 5 removes the rows with ids 1
        // through 5.
        fun deleteUpTo(maxId: Long): Int = db.delete("log_records", "id <= ?", arrayOf(maxId.toString()))
    }

    companion object {
        private const val NAME = "log_records.db"
        private var instance: LogDb? = null

        /** Runs block on the database; throws while LogManager holds no context. */
        @Synchronized
        fun <T> withDatabase(block: (LogDb) -> T): T {
            // Synchronized so that concurrent first calls build only one helper, which keeps the
            // application context rather than the caller's context.
            val db = instance ?: LogDb(LogManager.getContext()?.applicationContext
                ?: error("LogManager has no context")).also { instance = it }
            return block(db)
        }
    }
}
