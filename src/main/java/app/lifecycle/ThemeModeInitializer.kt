package app.lifecycle

import app.logconfig.LogConfig
import app.loglevel.LogLevel

/** Logs go to the log database; a release build prints from INFO up, a debuggable one everything. */
internal object ThemeModeInitializer : (LogConfig) -> Unit {
    override fun invoke(config: LogConfig) {
        config.isDatabaseEnabled = true
        config.minLevel = if (AppConfig.isPublish) LogLevel.INFO else LogLevel.VERBOSE
    }
}
