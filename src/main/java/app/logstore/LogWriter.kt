package app.logstore

import app.logging2.LogManager
import app.logmodel.LogRecord
import com.obrovan.base.log.db.LogDb
import java.util.concurrent.Executors

/**
 * Writes log records to the log database one after another on its own thread, once LogManager
 * has been initialized with the database on; records before that are dropped.
 */
object LogWriter {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "log-writer").apply { isDaemon = true } }

    fun write(record: LogRecord) {
        if (!LogManager.enabled) return
        executor.execute {
            try {
                LogDb.withDatabase { it.logRecords().insert(record) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
