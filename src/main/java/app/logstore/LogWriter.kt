package app.logstore

import app.logmodel.LogRecord
import com.obrovan.base.log.db.LogDb
import java.util.concurrent.Executors

/**
 * Writes log records to the log database one after another on its own thread.
 */
object LogWriter {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "log-writer").apply { isDaemon = true } }

    fun write(record: LogRecord) {
        executor.execute {
            try {
                LogDb.withDatabase { it.logRecords().insert(record) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
