package effect.cache

import android.content.Context
import app.logging2.Logger
import app.logging2.LoggerFacade

/** The settings of the effect player and its resource cache, set once at login. */
object AppSettings {

    /** The player that plays an effect's video. */
    enum class PlayerType { ExoPlayer, MediaPlayer }

    class Config {
        /** Effects fall back to lighter resources. */
        var degrade = false

        /** On a low-memory device, effects fall back unless a request forces the online one. */
        var lowMemoryDegrade = false

        /** Resources may be fetched online when none is cached. */
        var enableOnline = true
        var debugEnabled = false
        var playerType = PlayerType.ExoPlayer
        var timeoutMs = 10_000L
        var asyncReleaseEnabled = true
        var logEnabled = true

        val isDebug: Boolean get() = debugEnabled

        fun isAsyncReleaseEnabled(): Boolean = asyncReleaseEnabled

        fun isLogEnabled(): Boolean = logEnabled
    }

    val config = Config()

    val logger: Logger = LoggerFacade.createLogger("effect")

    val items: Logger get() = logger

    val instance: AppSettings get() = this

    fun config(): Config = config

    fun getSettings(): Config = config

    /** Applies the login's settings; the context is the application's. */
    fun init(@Suppress("UNUSED_PARAMETER") context: Context, initializer: Config.() -> Unit) {
        config.initializer()
    }
}
