package config

import app.storage.AppContextHolder

/** The build the app runs as: debug builds log more, release builds report crashes. */
object AppEnv {
    @JvmStatic
    fun get(): AppEnv = this

    fun isDebug(): Boolean = AppContextHolder.isDebug()

    /** Crash and error reports are uploaded from production builds only. */
    @JvmStatic
    fun isReportEnabled(): Boolean = AppContextHolder.isProduction()
}
