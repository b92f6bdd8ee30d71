package app.logging2

/**
 * 模块名为 log 的 logger
 *
 */
@Suppress("unused")
object AppLogger {
    /**
     * Prints with the prefix "[:log] ". In whitelist mode it needs "log" in the whitelist.
     */
    private val logger = LoggerFacade.createLogger("log")
    fun getLogger(): Logger {
            return this.logger
    }
}
