/*
 * Exposes one ModuleLogger, created by LoggerFacade.createLogger with module name "log", and
 * returns that same instance from every accessor.
 */
package app.logging2

/**
 * 模块名为 log 的 logger
 *
 */
@Suppress("unused")
object AppLogger {
    @get:JvmName("loggerValue")
    val logger: ModuleLogger = LoggerFacade.createLogger("log") as ModuleLogger
    fun getLogger(): ModuleLogger {
            return this.logger
    }

    fun logger(): ModuleLogger = logger

    fun get(): ModuleLogger = logger

    fun instance(): ModuleLogger = logger

    fun getInstance(): ModuleLogger = logger
}
