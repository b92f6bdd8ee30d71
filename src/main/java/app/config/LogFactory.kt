package app.config

import app.logging2.ModuleLogger

/**
 * The shared logger of the RTC, config and room code: one ModuleLogger (see app.logging2) reached as get(), getLogger() or logger().
 */
object LogFactory {

    private val logger = ModuleLogger()

    fun get(): ModuleLogger = logger

    fun getLogger(): ModuleLogger = logger

    fun logger(): ModuleLogger = logger
}
