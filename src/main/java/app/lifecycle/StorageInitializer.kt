package app.lifecycle

import app.storage2.StorageConfig

/** Storage is in debug mode only in a debuggable build. */
internal object StorageInitializer : (StorageConfig) -> Unit {
    override fun invoke(config: StorageConfig) {
        config.debug = !AppConfig.isPublish
    }
}
