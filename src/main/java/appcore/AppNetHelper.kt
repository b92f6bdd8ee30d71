package appcore

import app.logging2.Logger
import register.attribution.RegisterAdjustTracker
import register.model.RegisterSettingsData

/** The registration steps' logger and the register settings they keep across a saved state. */
internal object AppNetHelper {
    val root: Logger get() = RegisterAdjustTracker.logger

    val settings = Settings

    /** The register settings the steps read (provinces, occupations), held by RegisterAdjustTracker. */
    object Settings {
        fun updateSettingsData(data: RegisterSettingsData) {
            RegisterAdjustTracker.callback = data
        }

        fun currentSettingsData(): RegisterSettingsData? = RegisterAdjustTracker.callback
    }
}
