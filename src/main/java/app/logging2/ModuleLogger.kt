/*
 * Implements Logger along two paths. Console-style methods prefix the text with the module name
 * and pass it to LogManager.dispatchLog. Among them, only logException, logWtf and logError also
 * print to android Log, and only when isLoggable allows. Remote methods build a LogRecord with
 * level, tag, message, process id and thread id and hand it to LogWriter, but only when their flag
 * is true and isRemoteEnabled agrees. Both checks are open, so a subclass can change them.
 */
package app.logging2

import android.os.Process
import android.util.Log
import app.loglevel.LogConstants
import app.loglevel.LogLevel
import app.logmodel.LogRecord
import app.logstore.LogWriter
import java.util.Date

/**
 * 模块 Logger
 * - 每个模块都可以创建拥有独立 moduleName 的 Logger, 便于 Log 管理
 *
 */
open class ModuleLogger : Logger {

    /**
     * Example: moduleName "log" gives "[:log] "; a null, empty or blank name gives an empty
     * prefix.
     */
    val logPrefix: String
        get() {
            val name = moduleName
            return if (name == null || name.isBlank()) {
                ""
            } else {
                "[:$moduleName] "
            }
        }

    /**
     * Set by LoggerFacade.createLogger; loggers built directly keep null.
     */
    override var moduleName: String? = null

    /// Logger Implementation

    override fun logException(TAG: String, throwable: Throwable?, message: String?) {
        // A null message becomes the text null through string concatenation; the stack trace
        // follows after a colon and a newline.
        val logMessage = logPrefix + message + " :\n" + Log.getStackTraceString(throwable)
        if (isLoggable(LogLevel.ERROR)) {
            Log.e(TAG, logMessage)
        }
        // The sink gets the text even when isLoggable blocks the console output.
        LogManager.dispatchLog("exp", TAG, logMessage)
    }

    override fun logWtf(TAG: String, message: String?) {
        val logMessage = logPrefix + message
        if (isLoggable(LogLevel.ERROR)) {
            Log.wtf(TAG, logMessage)
        }
        // The level label wtf reaches the sink both from direct calls and from logErrorRemote.
        LogManager.dispatchLog("wtf", TAG, logMessage)
    }

    override fun logTrace(TAG: String, message: String?) {
        isLoggable(LogLevel.TRACE)
    }

    /**
     * Debug text goes only to the sink; no android Log call is made here.
     */
    override fun logDebug(TAG: String, message: String?) {
        val logMessage = logPrefix + message
        isLoggable(LogLevel.DEBUG)
        LogManager.dispatchLog("debug", TAG, logMessage)
    }

    override fun logDebugRemote(TAG: String, message: String?, logWrite: Boolean) {
        if (logWrite && isRemoteEnabled()) {
            // The stored text is the tag, two colons and the message, with an empty string for
            // null; the module prefix is not included.
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.debug(),
                LogConstants.module(),
                TAG + ":: " + (message ?: ""),
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            // The record is written whatever isLoggable would say; the level filter plays no part
            // in storing.
            LogWriter.write(logRecord)
        }
    }

    override fun logError(TAG: String, message: String?) {
        val logMessage = logPrefix + message
        if (isLoggable(LogLevel.ERROR)) {
            Log.e(TAG, logMessage)
        }
        LogManager.dispatchLog("error", TAG, logMessage)
    }

    /**
     * 先以 wtf 级别输出, 再写入日志记录
     */
    override fun logErrorRemote(TAG: String, message: String?, logWrite: Boolean) {
        // Runs first, so the console and the sink get the message even when logWrite is false or
        // storage is off.
        logWtf(TAG, message)
        if (logWrite && isRemoteEnabled()) {
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.error(),
                LogConstants.module(),
                TAG + ":: " + (message ?: ""),
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            LogWriter.write(logRecord)
        }

    }

    override fun logVerboseRemote(TAG: String, message: String?, remote: Boolean) {
        // Both the caller's flag and the global database setting must be true; if either is false,
        // no record is written.
        if (remote && isRemoteEnabled()) {
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.verbose(),
                LogConstants.module(),
                TAG + ":: " + (message ?: ""),
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            LogWriter.write(logRecord)
        }
    }


    override fun logAssertRemote(TAG: String, message: String?, remote: Boolean) {
        if (remote && isRemoteEnabled()) {
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.assertion(),
                LogConstants.module(),
                TAG + ":: " + (message ?: ""),
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            LogWriter.write(logRecord)
        }
    }


    override fun logWarnRemote(TAG: String, message: String?, remote: Boolean) {
        if (remote && isRemoteEnabled()) {
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.warn(),
                LogConstants.module(),
                TAG + ":: " + (message ?: ""),
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            LogWriter.write(logRecord)
        }
    }

    override fun logInfo(TAG: String, message: String?) {
        val logMessage = logPrefix + message
        isLoggable(LogLevel.INFO)
        LogManager.dispatchLog("info", TAG, logMessage)
    }


    override fun logInfoRemote(TAG: String, message: String?, remote: Boolean) {
        if (remote && isRemoteEnabled()) {
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.info(),
                LogConstants.module(),
                TAG + ":: " + (message ?: ""),
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            LogWriter.write(logRecord)
        }
    }

    override fun logExceptionRemote(TAG: String, throwable: Throwable?, message: String?, remote: Boolean) {
        if (remote && isRemoteEnabled()) {
            // Message and stack trace are joined without a separator; Log.getStackTraceString
            // gives an empty string for a null throwable.
            val logMsg = (message ?: "") + Log.getStackTraceString(throwable)
            val logRecord = LogRecord.create(0L, Date(),
                LogConstants.exception(),
                LogConstants.module(),
                "$TAG:: $logMsg",
                Process.myPid().toString(),
                Thread.currentThread().id.toString()
            )
            LogWriter.write(logRecord)
        }

    }

    override fun logVerbose(TAG: String, message: String?) {
        val logMessage = logPrefix + message
        isLoggable(LogLevel.VERBOSE)
        LogManager.dispatchLog("verbose", TAG, logMessage)
    }

    override fun logWarn(TAG: String, message: String?) {
        val logMessage = logPrefix + message
        isLoggable(LogLevel.WARN)
        LogManager.dispatchLog("warn", TAG, logMessage)
    }

    /// Logger Helpers

    //check Log.isLoggable
    open fun isLoggable(level: LogLevel): Boolean {
        // Passes this logger so that whitelist mode can compare its moduleName.
        return Logger.LoggerDefaults.isLevelEnabled(this, level)
    }

    //check remote  share log
    open fun isRemoteEnabled(): Boolean {
        // Uses nothing from this logger; the answer is the global database flag.
        return Logger.LoggerDefaults.isDatabaseEnabled(this)
    }


}
