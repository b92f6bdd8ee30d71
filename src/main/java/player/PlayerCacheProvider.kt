package player

import android.app.Application
import java.io.File

/** Where the player caches videos: the configured folder (the app's cache folder when none), capped in size. */
class PlayerCacheProvider(val dir: File, val maxSize: Long) {
    val enabled: Boolean get() = PlayerManager.config.cacheEnabled

    companion object {
        fun get(application: Application): PlayerCacheProvider {
            val config = PlayerManager.config
            val dir = if (config.cachePath.isEmpty()) File(application.cacheDir, "video") else File(config.cachePath, "video")
            return PlayerCacheProvider(dir, config.maxCacheSize)
        }
    }
}
