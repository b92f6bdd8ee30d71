package app.lifecycle

import crash.CrashModule

/** Debug output only in a debuggable build. */
internal object CrashConfig : (CrashModule.Config) -> Unit {
    override fun invoke(config: CrashModule.Config) {
        config.debug = !AppConfig.isPublish
    }
}
