package live.logging

import app.logging2.ModuleLogger

/**
 * The shared logger of the live room view models: one ModuleLogger (see app.logging2) reached as get().
 */
object LiveLogger {

    private val logger = ModuleLogger()

    fun get(): ModuleLogger = logger
}
