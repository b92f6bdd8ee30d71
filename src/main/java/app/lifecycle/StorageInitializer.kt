package app.lifecycle

import app.storage2.PreferenceMode
import app.storage2.StorageConfig

/** The app's preferences are the platform's SharedPreferences. */
internal object StorageInitializer : (StorageConfig) -> Unit {
    override fun invoke(config: StorageConfig) {
        config.preferenceMode = PreferenceMode.NATIVE
    }
}
