package app.lifecycle

import android.content.pm.ApplicationInfo
import app.logconfig.LogConfig
import app.loglevel.LogLevel

/**
 * Logs go to the log database; a release build prints from INFO up, a debuggable one everything.
 * Runs before storage is set up, so the build is read from the application handed to the start.
 */
internal object ThemeModeInitializer : (LogConfig) -> Unit {
    override fun invoke(config: LogConfig) {
        val debuggable = AppLifecycleManager.instance.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        config.isDatabaseEnabled = true
        config.minLevel = if (debuggable) LogLevel.VERBOSE else LogLevel.INFO
    }
}
