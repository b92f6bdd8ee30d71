package effect.cache

import app.logging2.Logger

/** The effect player's logger (AppSettings.logger), under the name the player views ask for it. */
object LogHolder {
    @get:JvmName("loggerValue")
    val logger: Logger get() = AppSettings.logger

    fun getLogger(): Logger = logger
}
