package app.lifecycle

import effect.cache.AppSettings

/** The effects of the signed-in member: online effects on, degraded on low memory. */
internal class CacheConfigInitializer(private val uid: String) : (AppSettings.Config) -> Unit {
    override fun invoke(config: AppSettings.Config) {
        config.enableOnline = true
        config.lowMemoryDegrade = true
        config.debugEnabled = !AppConfig.isPublish
    }
}
