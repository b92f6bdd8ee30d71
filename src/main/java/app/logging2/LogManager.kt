/*
 * Holds the shared LogConfig, a weak context reference, an enabled flag and an optional sink for
 * log text. initialize3 lets the caller edit config first. It continues only if database storage
 * is on and the process is the main one or multi-process is allowed; it then sets enabled and
 * starts a background thread that trims old records. ModuleLogger reads this config through
 * Logger.LoggerDefaults, and its console-style methods pass their text to dispatchLog.
 */
package app.logging2

import android.content.Context
import app.logconfig.LogConfig
import app.logmodel.LogRecord
import app.logstore.ProcessInfo
import com.obrovan.base.log.db.LogDb
import java.lang.ref.WeakReference

@Suppress("unused")
object LogManager {
    private val tag = LogManager::class.java.simpleName

    // logger 监控范围
    @JvmStatic
    val config = LogConfig()
    /**
     * Weak, so getContext returns null once the context has been collected.
     */
    private var appContextRef: WeakReference<Context>? = null

    // 是否已经初始化
    @Volatile
    var enabled = false
        /**
         * Only initialize3 sets it, and only ever to true.
         */
        private set

    // 日志的额外输出
    var logSink : ((String, String, String) -> Unit)? = null

    /**
     * 异步进行以下初始化工作
     * - 删除过多的数据
     *
     * @param context
     * @param builder
     */
    @JvmStatic
    fun initialize3(context: Context?, builder: Function1<LogConfig, Unit>?) {
        if (context != null) {
            // A null context keeps any reference stored by an earlier call.
            appContextRef = WeakReference(context)
        }

        // 允许外部修改 config 配置文件
        builder?.invoke(config)

        // The builder has already run, so its changes to config decide this check and the next
        // one.
        if (!config.isDatabaseEnabled) {
            AppLogger.getLogger().logInfo(tag, "initialize :: database is disabled, skipped")
            return
        }

        // 不支持多进程 则 跳过
        val mainProcess = ProcessInfo.isMainProcess()
        if (!mainProcess && !config.isMultiProcessEnabled) {
            AppLogger.getLogger().logInfo(tag, "initialize :: multi-process database is disabled, skipped")
            return
        }

        // 开始初始化工作
        enabled = true
        AppLogger.getLogger().logInfo(tag, "initialize()")
        // In a non-main process with multi-process enabled, enabled becomes true but
        // stripDatabase2 returns without trimming.
        stripDatabase2()
        AppLogger.getLogger().logInfo(tag, "initialize :: finished")
    }


    /**
     * 删除过多的 LogRecords
     *
     */
    private fun stripDatabase2() {
        AppLogger.getLogger().logInfo(tag, "stripDatabase()")
        if (!ProcessInfo.isMainProcess() || !config.isDatabaseEnabled) {
            AppLogger.getLogger().logInfo(tag, "stripDatabase :: database is disabled or not in Main-Process")
            return
        }
        Thread {
            runStripDatabase()
        }.start()
    }

    private fun runStripDatabase() {
        try {
            LogDb.withDatabase {
                // 查出第一条, 得到其 id
                var first: LogRecord? = it.logRecords().getFirst()
                val firstId = first?.id ?: 0L
                AppLogger.getLogger().logInfo(tag, "stripDatabase :: first id = $firstId")
                // Example: first id 1500 and maxEntries 1000 give 500, so records up to id 500 are
                // deleted. An empty table uses first id 0, so nothing is deleted for a
                // non-negative maxEntries.
                val maxId = firstId - config.maxEntries
                if (maxId > 0) {
                    AppLogger.getLogger().logInfo(tag, "stripDatabase :: deleting id <= $maxId")
                    it.logRecords().deleteUpTo(maxId)
                }
                AppLogger.getLogger().logInfo(tag, "stripDatabase :: finished")
            }
        } catch (e: java.lang.Exception) {
            // Errors are logged and printed here and never reach the caller, since this runs on
            // its own thread.
            AppLogger.getLogger().logError(tag, "stripDatabase :: failed with exception")
            e.printStackTrace()
        }
    }


    /**
     * The shared logger that callers reach through LogManager as logger, getLogger() or get().
     */
    @get:JvmName("loggerInstance")
    val logger: ModuleLogger by lazy { ModuleLogger() }

    fun getLogger(): ModuleLogger = logger

    fun get(): ModuleLogger = logger

    // Global Helpers
    fun getContext(): Context? {
        return appContextRef?.get()
    }

    /**
     * 直接输出日志的方法
     *
     * @param level
     * @param tag
     * @param log
     */
    fun dispatchLog(level : String, tag : String, log : String) {
        logSink?.invoke(level, tag, log)
    }


}
