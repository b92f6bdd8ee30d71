package logging

import app.logging2.ModuleLogger

/**
 * The shared logger of the member, settings and tracking code: one ModuleLogger (see app.logging2) reached as get(), getLogger(),
 * logger() or the logger property.
 */
object LoggerProvider {

    @get:JvmName("loggerInstance")
    val logger: ModuleLogger = ModuleLogger()

    fun get(): ModuleLogger = logger

    fun getLogger(): ModuleLogger = logger

    fun logger(): ModuleLogger = logger
}
