/*
 * Installs a process-wide uncaught-exception handler that logs the thread name and full stack
 * trace, then passes the same exception to the handler that was installed before. Whatever that
 * earlier handler does on a crash still follows.
 */
package crash

import android.app.Application
import app.logging2.LoggerFacade

/** Logs an uncaught exception before the handler that was there before it takes it. */
object CrashModule {
    class Config {
        var debug = false
    }

    val config = Config()

    fun init(application: Application, init: (Config) -> Unit) {
        // The callback runs before the install check, so a repeated init still updates config.
        init(config)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Without this check a second init would wrap the handler around itself and log each crash
        // twice.
        if (previous is Handler) return
        Thread.setDefaultUncaughtExceptionHandler(Handler(previous))
    }

    private class Handler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            LoggerFacade.logError("CrashModule", "uncaught in ${thread.name}: ${android.util.Log.getStackTraceString(throwable)}")
            // With no earlier handler, nothing runs after the log line.
            previous?.uncaughtException(thread, throwable)
        }
    }
}
