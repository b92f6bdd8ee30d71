package webview.config

import app.logging2.ModuleLogger

/**
 * The shared logger of the web container and the modules that share its logger: one ModuleLogger (see app.logging2) reached as get(), getLogger(),
 * logger() or the logger property.
 */
object LoggerFactory {

    @get:JvmName("loggerInstance")
    val logger: ModuleLogger = ModuleLogger()

    fun get(): ModuleLogger = logger

    fun getLogger(): ModuleLogger = logger

    fun logger(): ModuleLogger = logger
}
