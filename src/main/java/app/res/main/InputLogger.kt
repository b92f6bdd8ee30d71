package app.res.main

import app.logging2.LoggerFacade
import app.logging2.ModuleLogger

/** The logger of the room input module. */
object InputLogger {
    private val logger: ModuleLogger = LoggerFacade.createLogger("liveinput") as ModuleLogger

    fun getLogger(): ModuleLogger = logger
}
