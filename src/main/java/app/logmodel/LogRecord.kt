package app.logmodel

import java.util.Date

/**
 * One stored log line; id is 0 until the database assigns it.
 */
data class LogRecord(
    val id: Long,
    val time: Date,
    val level: String,
    val type: String,
    val message: String,
    val pid: String,
    val tid: String
) {
    companion object {
        @JvmStatic
        fun create(id: Long, time: Date, level: String, type: String, message: String, pid: String, tid: String) =
            LogRecord(id, time, level, type, message, pid, tid)
    }
}
