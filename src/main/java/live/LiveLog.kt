package live

import app.logging2.ModuleLogger

/**
 * The shared logger of the live room screens: one ModuleLogger (see app.logging2) reached as get(), getLogger(),
 * logger() or the logger property.
 */
object LiveLog {

    @get:JvmName("loggerInstance")
    val logger: ModuleLogger = ModuleLogger()

    fun logger(): ModuleLogger = logger
}
